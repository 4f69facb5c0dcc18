/*
 * Shows the base-price screen. Tapping the currency label opens a list dialog, and the next button
 * moves to the cancel-rule step; both do this by starting HouseReleaseActivity. The chosen
 * currency comes back as an ObjectEvent on the default EventBus, which the fragment listens to
 * from onCreate until onDestroy. update writes the event's name into mCurrency only when its type
 * is TYPE_SUPPORT_CURRENCY.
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
 * <br/>基本价格：每晚价格及币种
 * <br/>
 */
public class BasePriceFragment extends BaseFragment {

    /**
     * Set in onActivityCreated; update writes to it and relies on the view having been built by
     * then.
     */
    private TextView mCurrency;

    public static BasePriceFragment newInstance() {
        return new BasePriceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return inflater.inflate(R.layout.fragment_base_price, container, false);
    }

    /**
     * Type 1 is the key_list_item_type the currency field sends (TYPE_SUPPORT_CURRENCY).
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent event) {
        // Events of any other type leave the label unchanged.
        if (event.getType() == ListItemFragment.TYPE_SUPPORT_CURRENCY) {
            mCurrency.setText(event.getName());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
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
                Intent intent = new Intent(BasePriceFragment.this.getActivity(), HouseReleaseActivity.class);
                // The literal "key_release_type" must name the same extra that
                // HouseReleaseActivity reads for KEY_RELEASE_TYPE, or the activity would not pick
                // the cancel-rule step.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_CANCEL_RULE);
                startActivity(intent);
            }
        });

        mCurrency = (TextView) getView().findViewById(R.id.currency_txt);
        mCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BasePriceFragment.this.getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", getResources().getString(R.string.currency_type));
                // update compares against this same TYPE_SUPPORT_CURRENCY value, and that is what
                // ties the returned selection to the currency field.
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_SUPPORT_CURRENCY);
                startActivity(intent);
                // Called right after startActivity so that the custom transition applies to the
                // dialog's entry.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
    }
}
