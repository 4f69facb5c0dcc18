/*
 * Shows the area-entry step of the house release flow: a text field, a back button and a next
 * button. The views are looked up in onActivityCreated, once the layout from onCreateView exists.
 * onClick then either closes the host activity or, when the field holds non-blank text, opens
 * HouseReleaseActivity on the house-type step.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;

public class HousAreaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in initView and read only by the next branch of onClick, so it is null until
     * onActivityCreated has run.
     */
    private EditText mInput;

    public static HousAreaFragment newInstance() {
        return new HousAreaFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_hous_area_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout, and initView depends on that.
        initView();
    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(this);
        mInput = (EditText) getView().findViewById(R.id.et_input);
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
                // Back ends the whole host activity rather than popping back to an earlier
                // fragment.
                getActivity().finish();
                break;
            case R.id.ll_next_layout:
                // Trimming makes input of only spaces count as empty, so it shows the toast
                // instead of advancing.
                String area = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(area)) {
                    AppUtils.toastShort(getActivity(), getResources().getString(R.string.host_hous_area_no_input_toast));
                    return;
                }
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                // key_release_type tells HouseReleaseActivity which step to show;
                // KEY_START_HOUSE_TYPE is the step that follows the area.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_HOUSE_TYPE);
                startActivity(intent);
                break;
        }
    }

}
