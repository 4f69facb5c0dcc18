/*
 * Hosts CoinFragment in the shared fragment container layout. When closed, it plays a
 * push-to-bottom exit animation.
 */
package com.symevia.chinese.view.coin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class CoinActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        // The transaction is built every time, but it is committed only on first creation.
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        CoinFragment coinFragment = CoinFragment.newInstance();
        tran.add(R.id.fragment_container, coinFragment).show(coinFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            tran.commit();
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the exit animation applies to this activity closing.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
