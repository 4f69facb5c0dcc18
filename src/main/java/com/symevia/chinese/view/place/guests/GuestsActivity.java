/*
 * Opens the guest picker. It reads the adult count and the ChildBeen from the launching Intent and
 * passes both unchanged to a GuestsFragment through its arguments bundle. The chosen values do not
 * come back through this activity; the fragment posts them on EventBus and then finishes the
 * activity.
 */
package com.symevia.chinese.view.place.guests;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class GuestsActivity extends BaseActivity {

	public static final String KEY_ADULT_NUMBER = "key_adult_number";

	public static final String KEY_CHILD_NUMBER = "key_child_number";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_base_layout);
		// When the caller sets no adult count, one adult is assumed, matching the lowest count the
		// fragment allows.
		int adultNumber = getIntent().getIntExtra(KEY_ADULT_NUMBER,1);
		ChildBeen childObj = (ChildBeen) getIntent().getSerializableExtra(KEY_CHILD_NUMBER);
		Fragment mGuestsFragment = GuestsFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ADULT_NUMBER,adultNumber);
		bundle.putSerializable(KEY_CHILD_NUMBER,childObj);
		mGuestsFragment.setArguments(bundle);
		FragmentTransaction mSupportFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mSupportFragmentTransaction.add(R.id.fragment_container,mGuestsFragment).show(mGuestsFragment);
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
