/*
 * Shows the house-description step, whose screen offers back, skip and next controls. Skip and
 * next lead to the same place: ReleaseActivity started on its first price-rule state. Nothing
 * entered on this screen is checked before moving on.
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

public class HousDescribeFragment extends BaseFragment implements View.OnClickListener {

    public static HousDescribeFragment newInstance() {
        return new HousDescribeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_hous_describe_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(this);
        // Named stepTxt but bound to the tv_skip view, so its clicks arrive in the tv_skip case of
        // onClick.
        TextView stepTxt = (TextView) getView().findViewById(R.id.tv_skip);
        stepTxt.setOnClickListener(this);
        LinearLayout nextLayout = (LinearLayout) getView().findViewById(R.id.ll_next_layout);
        nextLayout.setOnClickListener(this);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean hasPremission, String what) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_img:
                // Back finishes the host activity instead of returning to the previous step inside
                // it.
                getActivity().finish();
                break;
            // The next case falls through into the skip case, so both controls start the same next
            // screen.
            case R.id.ll_next_layout:
            case R.id.tv_skip:
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                // key_current_state selects the state ReleaseActivity opens in; here it is
                // KEY_PRICE_RULE_FIRST.
                intent.putExtra("key_current_state", ReleaseActivity.KEY_PRICE_RULE_FIRST);
                startActivity(intent);
                break;
        }
    }
}
