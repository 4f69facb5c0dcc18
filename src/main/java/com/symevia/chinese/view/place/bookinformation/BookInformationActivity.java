/*
 * Hosts the booking information screen: it reads the booking information passed in the launching
 * intent, closes at once if there is none, and otherwise hands the same object to a new
 * BookInformationFragment as its arguments. The fragment reads those arguments in its own
 * onCreate, so the key used here has to match the one the fragment reads. Every close plays a
 * slide-down exit animation.
 */
package com.symevia.chinese.view.place.bookinformation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class BookInformationActivity extends BaseActivity {
    /**
     * Extra key shared by the launching intent and the fragment arguments; both sides read the
     * value back as a BookingInfomation.
     */
    public static String KEY_BOOKING_INFORMATION = "key_booking_information";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        BookingInfomation bookingInfomation = (BookingInfomation) getIntent().getSerializableExtra(KEY_BOOKING_INFORMATION);
        // Without booking data there is nothing to show, so the activity closes and returns before
        // any fragment is built.
        if (null == bookingInfomation) {
            finish();
            return;
        }
        //add fragment
        BookInformationFragment bookInformationFragment = BookInformationFragment.newInstance();
        // Passes the object on as fragment arguments so the fragment can read it back in onCreate.
        Bundle bundleUserInformation = new Bundle();
        bundleUserInformation.putSerializable(KEY_BOOKING_INFORMATION, bookingInfomation);
        bookInformationFragment.setArguments(bundleUserInformation);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, bookInformationFragment).show(bookInformationFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }

    /**
     * Every close, including the fragment's close icon, goes through here and plays the slide-down
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}
