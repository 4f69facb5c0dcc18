/*
 * Opens the order-editing screen by reading the booking choices from the launching intent and
 * handing them to an OrderFragment as its arguments. The activity finishes at once when the hotel
 * id is missing or blank. Otherwise it copies each value under the same key and places the
 * fragment in fragment_container.
 */
package com.symevia.chinese.view.order.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class OrderActivity extends BaseActivity{
    /**
     * These keys name both the intent extras read here and the fragment argument entries written
     * below, so the fragment reads its values under the same names.
     */
    public static String KEY_HOTEL_ID = "key_hotel_id";
    public static String KEY_CHECK_IN = "key_check_in";
    public static String KEY_CHECK_OUT = "key_check_out";
    public static String KEY_HOTEL_PRODUCT_ID = "key_hotel_product_id";
    public static String KEY_ROOM_GROUP = "key_room_group";
    public static String KEY_OPTION = "key_option";
    public static String KEY_ROOMTYPE_ID = "key_roomType_id";
    public static String KEY_ROOMTYPE_PRICE = "key_roomType_price";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        String hotelID = getIntent().getStringExtra(KEY_HOTEL_ID);
        // A missing check-in or check-out extra becomes 0 and is still passed on to the fragment.
        Long checkIn = getIntent().getLongExtra(KEY_CHECK_IN, 0);
        Long checkOut = getIntent().getLongExtra(KEY_CHECK_OUT, 0);
        String hotelPID = getIntent().getStringExtra(KEY_HOTEL_PRODUCT_ID);
        String roomGroup = getIntent().getStringExtra(KEY_ROOM_GROUP);
        String option = getIntent().getStringExtra(KEY_OPTION);
        String roomTypeID = getIntent().getStringExtra(KEY_ROOMTYPE_ID);
        String roomTypePrice = getIntent().getStringExtra(KEY_ROOMTYPE_PRICE);
        // Whitespace-only ids count as missing: "  " trims to length 0, so the activity finishes
        // without adding a fragment.
        if(hotelID == null || hotelID.trim().length() < 1) {
            finish();
            return;
        }
        OrderFragment frag = OrderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HOTEL_ID, hotelID);
        bundle.putString(KEY_HOTEL_PRODUCT_ID, hotelPID);
        bundle.putLong(KEY_CHECK_IN, checkIn);
        bundle.putLong(KEY_CHECK_OUT, checkOut);
        bundle.putString(KEY_ROOM_GROUP, roomGroup);
        bundle.putString(KEY_OPTION, option);
        // The price is copied only together with a room type id, so without an id the fragment
        // receives neither key.
        if(roomTypeID != null) {
            bundle.putString(KEY_ROOMTYPE_ID, roomTypeID);
            bundle.putString(KEY_ROOMTYPE_PRICE, roomTypePrice);
        }
        frag.setArguments(bundle);
        FragmentTransaction mFTR = getSupportFragmentManager().beginTransaction();
        mFTR.add(R.id.fragment_container, frag).show(frag);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            mFTR.commit();
        }
    }
}
