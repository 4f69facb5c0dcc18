/*
 * Screen for the cancellation rules step. It has two text fields, each opening a list picker in
 * HouseReleaseActivity, and a next button that continues to ReleaseActivity at KEY_PRICE_RULE.
 * Picked values come back over the default EventBus as ObjectEvent. The fragment registers in
 * onCreate and unregisters in onDestroy, and update sends each event to a field by its type. Each
 * picker is started with the same type constant that update matches, so that constant decides
 * which field receives the name.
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
 * <br/>取消规则
 * <br/>
 */
public class CancelRuleFragment extends BaseFragment {

    /**
     * Shows the name from events of type TYPE_FULL_REFUND and opens that picker when tapped.
     */
    private TextView mReduceTime;
    /**
     * Shows the name from events of type TYPE_DEFAULT_RATE and opens that picker when tapped.
     */
    private TextView mBreachContract;

    public static CancelRuleFragment newInstance() {
        return new CancelRuleFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy, so update can run whenever an
        // ObjectEvent is posted in that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cancel_rule_fragment_layout, container, false);
    }

    /**
     * Delivered on the main thread, as writing to the TextViews requires. Event types other than
     * the two handled are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent event) {
        switch (event.getType()) {
            case ListItemFragment.TYPE_FULL_REFUND:
                mReduceTime.setText(event.getName());
                break;
            case ListItemFragment.TYPE_DEFAULT_RATE:
                mBreachContract.setText(event.getName());
                break;
        }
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
                // The next step opens ReleaseActivity rather than HouseReleaseActivity, with its
                // state passed under key_current_state.
                Intent intent = new Intent(CancelRuleFragment.this.getActivity(), ReleaseActivity.class);
                intent.putExtra("key_current_state", ReleaseActivity.KEY_PRICE_RULE);
                startActivity(intent);
            }
        });

        mReduceTime = (TextView) getView().findViewById(R.id.reduce_time_txt);
        mReduceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The localized label is sent as the picker's title.
                String description = getResources().getString(R.string.host_full_refund);

                Intent intent = new Intent(CancelRuleFragment.this.getActivity(), HouseReleaseActivity.class);
                // KEY_DIALOG_LIST_SELECT opens the list picker. key_list_item_type carries
                // TYPE_FULL_REFUND, the same type update matches for this field.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", description);
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_FULL_REFUND);
                startActivity(intent);
                // Slides the picker in from the bottom. The call must follow startActivity to
                // apply to that transition.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);

            }
        });
        mBreachContract = (TextView) getView().findViewById(R.id.breach_contract_txt);
        mBreachContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = getResources().getString(R.string.host_rate);

                Intent intent = new Intent(CancelRuleFragment.this.getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", description);
                // TYPE_DEFAULT_RATE ties this picker's result to mBreachContract in update.
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_DEFAULT_RATE);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);

            }
        });


    }


}
