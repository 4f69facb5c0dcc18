/*
 * Shows one hotel's detail screen by placing a detail fragment in the container. It reads the
 * hotel id and the check-in and check-out timestamps from the launching intent. It closes at once
 * when the id is missing or blank; otherwise it copies all three values into the fragment's
 * arguments under the same keys.
 */
package com.symevia.chinese.view.place.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class RDetailActivity extends BaseActivity {

    public static String KEY_HOTEL_ID = "key_hotel_id";

    public static String KEY_CHECK_IN = "key_check_in";

    public static String KEY_CHECK_OUT = "key_check_out";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);

        RDetailFragment mDetailFragment = RDetailFragment.newInstance();

        String strHotelId = getIntent().getStringExtra(KEY_HOTEL_ID);

        // A missing check-in or check-out extra arrives as 0 rather than null, so the fragment
        // always receives a number for both dates.
        Long checkIn = getIntent().getLongExtra(KEY_CHECK_IN,0);

        Long checkOut = getIntent().getLongExtra(KEY_CHECK_OUT,0);

        // A null id, or one made only of whitespace such as "  ", ends the activity before any
        // fragment is added.
        if(strHotelId==null || strHotelId.trim().length()<1){
            finish();
            return;
        }

        Bundle args = new Bundle();
        args.putString(KEY_HOTEL_ID,strHotelId);

        args.putLong(KEY_CHECK_IN,checkIn);

        args.putLong(KEY_CHECK_OUT,checkOut);


        mDetailFragment.setArguments(args);

        // The transaction is built on every creation, but it is committed only when there is no
        // saved state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container,mDetailFragment);
        ft.show(mDetailFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }
    }



}
