/*
 * Shows the house-name step, with only a back button and a next button wired. Next opens
 * HouseReleaseActivity on the house-description step without reading anything from this screen,
 * and back closes the host activity.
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

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

public class HousNameFragment extends BaseFragment implements View.OnClickListener {

    public static HousNameFragment newInstance() {
        return new HousNameFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_hous_name_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because getView() is guaranteed to exist only after
        // onCreateView has returned.
        initView();
    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(this);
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
                // Back finishes the host activity as a whole.
                getActivity().finish();
                break;
            case R.id.ll_next_layout:
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                // KEY_HOUS_DESCRIBE makes HouseReleaseActivity show the description step next.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_HOUS_DESCRIBE);
                startActivity(intent);
                break;
        }
    }

}
