/*
 * Hosts the country and region picker: the activity sets a shared single-container layout, places
 * a CountriesAndRegionsFragment in it, and plays an exit animation that slides the screen down
 * when it closes.
 */
package com.symevia.chinese.view.countriesandregions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class CountriesAndRegionsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment countriesFragment = CountriesAndRegionsFragment.newInstance();
        ft.add(R.id.fragment_container, countriesFragment).show(countriesFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the animation pair applies to this closing: the screen
        // underneath uses null_anim while this one leaves with push_bottom_out.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
