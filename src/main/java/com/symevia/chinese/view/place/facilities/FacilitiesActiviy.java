/*
 * Shows a list of facility strings passed in through an Intent. The activity reads the string
 * array and closes at once if it is missing or empty. Otherwise it hands the array to a
 * FacilitiesFragment through that fragment's arguments bundle, using the same key.
 */
package com.symevia.chinese.view.place.facilities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class FacilitiesActiviy extends BaseActivity {

	/**
	 * Key used both for the incoming Intent extra and for the fragment's argument bundle.
	 */
	public static String KEY_FACILITIES_DATA = "key_facilities_data";


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_base_layout);
		String[] facilitiesData = getIntent().getStringArrayExtra(KEY_FACILITIES_DATA);
		if(facilitiesData == null || facilitiesData.length < 1){
			finish();
			return ;
		}
		FacilitiesFragment mFragment = FacilitiesFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putStringArray(KEY_FACILITIES_DATA,facilitiesData);
		mFragment.setArguments(bundle);
		FragmentTransaction mSupportFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mSupportFragmentTransaction.add(R.id.fragment_container,mFragment).show(mFragment);
		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			mSupportFragmentTransaction.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after finish() so that it applies to this closing transition: null_anim for
		// the screen that comes back and push_bottom_out for this one.
		overridePendingTransition(R.anim.null_anim,R.anim.push_bottom_out);
	}
}
