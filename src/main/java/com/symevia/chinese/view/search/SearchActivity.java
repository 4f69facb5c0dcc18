/*
 * Hosts one search screen chosen by the int extra under KEY_SEARCH_TYPE: type 1 shows
 * StarsAndPriceFragment and type 2 shows GoingToFragment, while a missing type closes the activity
 * at once. Each chosen fragment gets a Bundle filled from the matching intent extras, and the
 * fragment transaction is committed only on a fresh start. Every finish, including the early one,
 * plays the push-bottom-out exit animation.
 */
package com.symevia.chinese.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class SearchActivity extends BaseActivity{
    /**
     * Values for KEY_SEARCH_TYPE; 11 and 12 below are values for KEY_SEARCH_SUB_TYPE, which
     * StarsAndPriceFragment reads to choose its plain or sortable layout.
     */
    public static final int EVENT_STARS_AND_PRICE = 1;
    public static final int EVENT_GOING_TO = 2;
    public static final int EVENT_STARS_AND_PRICE_NO_LIST = 11;
    public static final int EVENT_STARS_AND_PRICE_LIST = 12;
    public static String KEY_SEARCH_TYPE = "key_search_type";
    public static String KEY_SEARCH_SUB_TYPE = "key_search_sub_type";
    public static String KEY_SEARCH_FILTER_DATA = "key_search_filter_data";
    public static String KEY_SEARCH_REGION_ID = "key_search_region_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        int searchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, -1);
        if ( -1 == searchType ) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment topFragment = null;
        switch (searchType) {
            case EVENT_STARS_AND_PRICE:
                topFragment = StarsAndPriceFragment.newInstance();
                // An absent sub type falls back to the plain variant, and absent filter data is
                // passed on as null, which the fragment replaces with a no-limit default.
                int subType = getIntent().getIntExtra(KEY_SEARCH_SUB_TYPE, EVENT_STARS_AND_PRICE_NO_LIST);
                StarDataBeen starData = (StarDataBeen) getIntent().getSerializableExtra(KEY_SEARCH_FILTER_DATA);

                Bundle bundle = new Bundle();
                bundle.putInt(KEY_SEARCH_SUB_TYPE, subType);
                bundle.putSerializable(KEY_SEARCH_FILTER_DATA, starData);
                topFragment.setArguments(bundle);
                break;
            case EVENT_GOING_TO:
                topFragment = GoingToFragment.newInstance();
                String regionId = getIntent().getStringExtra(KEY_SEARCH_REGION_ID);
                // Without a region id the fragment gets no arguments at all.
                if (regionId != null) {
                    bundle = new Bundle();
                    bundle.putString(KEY_SEARCH_REGION_ID, regionId);
                    topFragment.setArguments(bundle);
                }
                break;
        }

        transaction.add(R.id.fragment_container, topFragment)
                .show(topFragment);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
