/*
 * Lists bed rows: one numbered row for each count given in the "hous_bed_type" argument, then a
 * final "other" row. Tapping a row's add text remembers that row and opens HouseReleaseActivity
 * with KEY_START_BEDROOM. The bed choice comes back later as a HostEvent on EventBus, and update
 * writes the presenter's summary under the remembered row. The fragment is registered with
 * EventBus from onCreate until onDestroy. The next button opens HouseReleaseActivity for the
 * number of residents.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.HostEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class HousAddBedTypeFragment extends BaseFragment implements ReleasePublicContract.ViewHousAddBedType {

    private ReleasePublicContract.PresenterHousAddBedType mPresenter;
    private LinearLayout mContentLayout;
    /**
     * Number of numbered rows from the arguments; 0 or less leaves only the "other" row.
     */
    private int mNumber;
    /**
     * Row of the last tapped add text: 1 to mNumber for numbered rows, or -1 for the "other" row;
     * update maps it back to a child view.
     */
    private int mCelectNum;

    public HousAddBedTypeFragment() {
        //required empty constructor
    }

    public static HousAddBedTypeFragment newInstance() {
        return new HousAddBedTypeFragment();
    }

    @Override
    protected void hasPermission(boolean permission, String permissionName) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation; a missing count becomes 0.
        this.mNumber = getArguments().getInt("hous_bed_type", 0);
        // The presenter's constructor calls setPresenter, which is what sets mPresenter.
        new HousAddBedTypePresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's view reference before dropping it; EventBus unregistration
        // follows so that update stops receiving events.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_hous_add_bad_type_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mContentLayout = (LinearLayout) getView().findViewById(R.id.ll_content_layout);
        // Numbered rows are added in order, so row i ends up as child i - 1, which update relies
        // on.
        if (mNumber > 0) {
            for (int i = 1; i <= mNumber; i++) {
                mContentLayout.addView(getItemView(i, true));
            }
        }
        // The "other" row is always the last child, which update finds with getChildCount() - 1.
        mContentLayout.addView(getItemView(-1, false));
        LinearLayout nextLayout = (LinearLayout) getView().findViewById(R.id.ll_next_layout);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_NUMBER_OF_RESIDENTS);
                startActivity(intent);
            }
        });
    }

    private View getItemView(final int num, boolean isAppend) {
        View view = View.inflate(getActivity(), R.layout.host_hous_add_bad_type_item, null);
        TextView itemText = (TextView) view.findViewById(R.id.tv_item_text);
        TextView rightText = (TextView) view.findViewById(R.id.tv_right_text);
        String tName = "";
        if (isAppend) {
            tName = getActivity().getResources().getString(R.string.host_add_bad_type_item_title) + num;
        } else {
            tName = getActivity().getResources().getString(R.string.host_add_bad_type_item_other_title);
        }
        itemText.setText(tName);
        rightText.setText(getActivity().getResources().getString(R.string.host_add_bad_type_item_add));
        // A final copy is needed because tName is reassigned and the anonymous listener can only
        // capture final locals.
        final String finalLTitleName = tName;
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCelectNum = num;
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_BEDROOM);
                intent.putExtra("hous_select_bed", finalLTitleName);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
        // Only the "other" row hides its divider line, since it is the last row.
        if (num == -1) {
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void setPresenter(ReleasePublicContract.PresenterHousAddBedType presenter) {
        mPresenter = presenter;
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(HostEvent hostEvent) {
        if (hostEvent == null) return;
        if (hostEvent.getType() == HostEvent.EVENT_SELEAT_BED) {
            // The payload is cast without a check, so the sender must put a
            // List<BedRoomContentBean> in the event.
            List<BedRoomContentBean> beanList = (List<BedRoomContentBean>) hostEvent.getTypeObj();
            String value = mPresenter.getBedTypeValue(beanList);
            // An empty summary, for example when no bed has a count above zero, leaves the row
            // unchanged.
            if (!TextUtils.isEmpty(value)) {
                View view = null;
                // With mNumber 3, rows 1 to 3 are children 0 to 2 and the "other" row is child 3,
                // so a tap on row 2 updates child 1.
                if (mCelectNum == -1) {
                    view = mContentLayout.getChildAt(mContentLayout.getChildCount() - 1);
                }else{
                    view = mContentLayout.getChildAt(mCelectNum - 1);
                }
                TextView rightText = (TextView) view.findViewById(R.id.tv_right_text);
                rightText.setText(getActivity().getResources().getString(R.string.host_add_bad_type_item_edit));
                TextView subTitle = (TextView) view.findViewById(R.id.tv_item_sub_title);
                subTitle.setText(value);
                subTitle.setVisibility(View.VISIBLE);
            }
        }
    }


}
