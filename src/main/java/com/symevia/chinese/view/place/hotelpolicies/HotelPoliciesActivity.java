/*
 * Screen that hosts HotelPoliciesFragment for one HotelPolicies. onCreate takes the object from
 * the Intent extra and closes at once if it is missing. Otherwise it puts the object into the
 * fragment's arguments under the same key and adds the fragment to fragment_container. The finish
 * override gives every close the slide-down exit animation.
 */
package com.symevia.chinese.view.place.hotelpolicies;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

// 酒店政策
public class HotelPoliciesActivity extends BaseActivity {

    /**
     * The same key is used for the Intent extra and for the fragment argument that
     * HotelPoliciesFragment.onCreate reads.
     */
    public static String KEY_HOTEL_POLICIES = "key_hotel_policies";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        HotelPolicies hotelPolicies = (HotelPolicies) getIntent().getSerializableExtra(KEY_HOTEL_POLICIES);
        // The return after finish() is required because finish() lets onCreate keep running.
        if (hotelPolicies==null)
        {
            finish();
            return;
        }
        HotelPoliciesFragment fragment = HotelPoliciesFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HOTEL_POLICIES,hotelPolicies);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish() for the custom exit transition to take effect.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
