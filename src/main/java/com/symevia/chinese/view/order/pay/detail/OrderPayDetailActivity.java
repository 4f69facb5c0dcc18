/*
 * Hosts the order payment detail screen: it reads the order id from the launching intent, closes
 * at once when the id is null or blank, and otherwise adds a fresh detail fragment carrying that
 * id to the shared fragment container.
 */
package com.symevia.chinese.view.order.pay.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class OrderPayDetailActivity extends BaseActivity {


    /**
     * Key for the order id, both in the launching intent and in the fragment's arguments.
     */
    public static final String KEY_ORDER_ID = "key_order_id";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        if (orderId == null || orderId.trim().length() < 1) {
            finish();
        } else {
            Fragment fragment = OrderPayDetailFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ORDER_ID, orderId);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment).show(fragment);
            // A recreated activity gets its fragment back from the fragment manager.
            if (savedInstanceState == null) {
                transaction.commit();
            }
        }
    }

}
