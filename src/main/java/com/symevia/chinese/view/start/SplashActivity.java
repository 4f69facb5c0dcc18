/*
 * Hosts SplashFragment, which shows the logo and later moves on to MainActivity, inside the shared
 * fragment container layout. This activity only places the fragment.
 */
package com.symevia.chinese.view.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

/**
 * show logo layout
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_base_layout);

        // The fragment and transaction are built on every create but committed only on a fresh
        // start. R.id.fragment_container must exist in the layout set above.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SplashFragment fragment = SplashFragment.newInstance();
        ft.add(R.id.fragment_container,fragment).show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }
    }

}
