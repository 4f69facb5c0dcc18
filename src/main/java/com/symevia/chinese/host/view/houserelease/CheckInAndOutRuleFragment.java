/*
 * Screen for the check-in and check-out time step. Each of its two time fields opens a list picker
 * in HouseReleaseActivity titled with a localized label. The chosen value returns as an
 * ObjectEvent on the default EventBus. The fragment subscribes from onCreate to onDestroy, and
 * update writes the event's name into the check-in or check-out field by matching TYPE_HOUR_IN or
 * TYPE_HOUR_OUT, the same constants passed to each picker. The next button moves on to the
 * KEY_CRESTOR_STATE step.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.ObjectEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Description:
 * <br/>入住时间和退房时间fragment
 * <br/>
 */
public class CheckInAndOutRuleFragment extends BaseFragment {

    /**
     * Creates the fragment with no arguments; nothing in this class reads any.
     */
    public static CheckInAndOutRuleFragment newInstance() {
        return new CheckInAndOutRuleFragment();
    }


    /**
     * Filled with the name from TYPE_HOUR_IN events.
     */
    private TextView mCheckInTxt;
    /**
     * Filled with the name from TYPE_HOUR_OUT events.
     */
    private TextView mCheckOutTxt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here keeps update reachable from onCreate until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_checkin_checkout_rule_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ImageView colseImg = (ImageView) getView().findViewById(R.id.close_img);
        colseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        LinearLayout next = (LinearLayout) getView().findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckInAndOutRuleFragment.this.getActivity(), HouseReleaseActivity.class);
                // Moves on to the KEY_CRESTOR_STATE step of HouseReleaseActivity.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_CRESTOR_STATE);
                startActivity(intent);
            }
        });


        mCheckInTxt = (TextView) getView().findViewById(R.id.check_in_time_select);
        mCheckInTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label becomes the picker's title through key_list_item_title.
                String title = getResources().getString(R.string.check_in_des1);
                Intent intent = new Intent(CheckInAndOutRuleFragment.this.getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", title);
                // TYPE_HOUR_IN is the type update later matches to fill mCheckInTxt.
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_HOUR_IN);
                startActivity(intent);
                // Applies the slide-up animation to the activity just started; it must come after
                // startActivity.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);

            }
        });
        mCheckOutTxt = (TextView) getView().findViewById(R.id.check_out_time_select);
        mCheckOutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getResources().getString(R.string.check_out_des1);
                Intent intent = new Intent(CheckInAndOutRuleFragment.this.getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", title);
                // TYPE_HOUR_OUT routes the returned name to mCheckOutTxt.
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_HOUR_OUT);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
    }

    /**
     * Runs on the main thread because it writes to views. Types not handled here fall through the
     * switch without effect.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent event) {
        switch (event.getType()) {
            case ListItemFragment.TYPE_HOUR_IN:
                mCheckInTxt.setText(event.getName());
                break;
            case ListItemFragment.TYPE_HOUR_OUT:
                mCheckOutTxt.setText(event.getName());
                break;
        }
    }

    /**
     * The canvas and permission hooks required by BaseFragment do nothing here.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }
}
