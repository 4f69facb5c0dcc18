/*
 * Screen for the host state step. Its two fields, advance notice and future reservation, each open
 * a list picker in HouseReleaseActivity. The choice returns as an ObjectEvent over the default
 * EventBus. The fragment subscribes in onCreate and unsubscribes in onDestroy. update writes the
 * event's name into the field whose type constant, TYPE_CRESTOR_STATE_NOTICE or
 * TYPE_CRESTOR_STATE_FUTURE, was sent with that picker. The next button continues to the KEY_DATE
 * step.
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
 * <br/>房主状态fragment
 * <br/>
 */
public class CrestorStateFragment extends BaseFragment {


    /**
     * Receives the name from TYPE_CRESTOR_STATE_NOTICE events.
     */
    private TextView mAdvanceNotice;
    /**
     * Receives the name from TYPE_CRESTOR_STATE_FUTURE events.
     */
    private TextView mFutureTime;

    /**
     * Main-thread delivery lets the handler set text directly. Any other event type leaves both
     * fields unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent event) {
        switch (event.getType()) {
            case ListItemFragment.TYPE_CRESTOR_STATE_NOTICE:
                mAdvanceNotice.setText(event.getName());
                break;
            case ListItemFragment.TYPE_CRESTOR_STATE_FUTURE:
                mFutureTime.setText(event.getName());
                break;
        }
    }

    public static CrestorStateFragment newInstance() {
        return new CrestorStateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds this fragment only during that
        // span.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.crestor_state_fragment_layout, container, false);
    }


    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
                Intent intent = new Intent(CrestorStateFragment.this.getActivity(), HouseReleaseActivity.class);
                // Continues the release flow at the KEY_DATE step.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DATE);
                startActivity(intent);
            }
        });


        mAdvanceNotice = (TextView) getView().findViewById(R.id.advance_notice_time);
        mAdvanceNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The localized label is shown as the picker's title.
                String des = getResources().getString(R.string.advance_notice_time);
                Intent intent = new Intent(CrestorStateFragment.this.getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", des);
                // The type sent with the picker is the one update matches to fill mAdvanceNotice.
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_CRESTOR_STATE_NOTICE);
                startActivity(intent);
                // Bottom slide-in for the picker; it has to follow startActivity to affect that
                // launch.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        mFutureTime = (TextView) getView().findViewById(R.id.future_time);
        mFutureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = getResources().getString(R.string.future_reservation);
                Intent intent = new Intent(CrestorStateFragment.this.getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", des);
                // TYPE_CRESTOR_STATE_FUTURE directs the returned name to mFutureTime.
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_CRESTOR_STATE_FUTURE);
                startActivity(intent);
                // Same bottom slide-in as the other picker, applied right after its launch.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });


    }

}
