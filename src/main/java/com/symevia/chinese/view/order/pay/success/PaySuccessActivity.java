/*
 * Hosts PaySuccessFragment for one order. The activity needs a non-blank "key_order_id" extra and
 * finishes at once without one. Otherwise it passes the id to the fragment through its arguments
 * and adds the fragment to the container only on a fresh start.
 */
package com.symevia.chinese.view.order.pay.success;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class PaySuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        // A missing or whitespace-only id ends the activity before any fragment is created.
        String orderId = getIntent().getStringExtra("key_order_id");
        if (orderId == null || orderId.trim().length() <1) {
            finish();
            return;
        }
        PaySuccessFragment paySuccessFragment = PaySuccessFragment.newInstance();
        Bundle bundle = new Bundle();
        // The fragment reads this same key in its onCreate, so the two names must stay identical.
        bundle.putString("key_order_id", orderId);
        paySuccessFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is built on every onCreate but has no effect unless committed below.
        transaction.add(R.id.fragment_container, paySuccessFragment).show(paySuccessFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }
}
