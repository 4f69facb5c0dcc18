/*
 * Opens the booking detail screen: it takes a DetailInfo from the launching Intent, passes it to a
 * BookingDetailFragment in arguments, and leaves with a slide-down animation.
 */
package com.symevia.chinese.view.order.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class BookingDetailActivity extends BaseActivity {

    /**
     * BookingDetailFragment reads its arguments with this same literal, so the two must stay
     * equal.
     */
    public static final String KEY_ORDER_DETAIL_INFO = "key_order_detail_info";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        DetailInfo detailInfo = (DetailInfo)getIntent().getSerializableExtra(KEY_ORDER_DETAIL_INFO);
        // No DetailInfo means nothing to show, so the activity finishes before adding a fragment.
        if(detailInfo == null) {
            finish();
            return;
        }
        BookingDetailFragment bookingDetailFragment = BookingDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ORDER_DETAIL_INFO,detailInfo);
        bookingDetailFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The transaction is always built here, but it is committed only on first creation.
        ft.add(R.id.fragment_container, bookingDetailFragment).show(bookingDetailFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one, including on
        // the early finish above.
        overridePendingTransition(R.anim.null_anim,R.anim.push_bottom_out);
    }
}
