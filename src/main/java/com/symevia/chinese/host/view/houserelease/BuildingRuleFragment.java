/*
 * Builds the house-rule screen at runtime, with one inflated row holding a label and a Switch for
 * each ContentBeen in the configuration's house rule type. Each switch writes its state straight
 * into that ContentBeen's select flag, so the choices live in the configuration held by
 * HostReleaseManager rather than in this fragment. onClick handles the back arrow, which finishes
 * the activity, and the next row, which opens HouseReleaseActivity at the check-in and check-out
 * rule step.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostConfigInfo;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.manager.LanguageManager;

import java.util.List;

/**
 * 房规：配置中的每条房规一个开关，开关状态记在配置的内存数据上
 */
public class BuildingRuleFragment extends BaseFragment implements View.OnClickListener {

    public static BuildingRuleFragment newInstance() {
        return new BuildingRuleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_building_rule, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(this);

        LinearLayout contentLayout = (LinearLayout) getView().findViewById(R.id.ll_content_layout);
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        // If any level of the configuration is missing, the list stays empty, but the next button
        // below is still wired.
        if (info != null && info.getHouseRuleType() != null && info.getHouseRuleType().getData() != null) {
            List<ContentBeen> rules = info.getHouseRuleType().getData();
            for (int i = 0; i < rules.size(); i++) {
                // The row is inflated with a null parent, so its root layout parameters come from
                // the LinearLayout's defaults in addView.
                View rootView = View.inflate(getActivity(), R.layout.host_tenant_other_requirements_fragment_item, null);
                TextView itemText = (TextView) rootView.findViewById(R.id.tv_item_text);
                // final so that the listener keeps the bean for its own row; the loop index
                // changes and cannot be captured by the anonymous class.
                final ContentBeen item = rules.get(i);
                Switch select = (Switch) rootView.findViewById(R.id.s_select);
                // setChecked runs before the listener is attached, so restoring the saved state
                // does not trigger a write.
                select.setChecked(item.isSelect());
                select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setSelect(isChecked);
                    }
                });
                // Case-insensitive match on "en"; any other language shows content.
                if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                    itemText.setText(item.getContent_en());
                } else {
                    itemText.setText(item.getContent());
                }
                // Only the last row hides its divider; with four rules, only index 3 does.
                if (i == rules.size() - 1) {
                    rootView.findViewById(R.id.v_line).setVisibility(View.GONE);
                }
                contentLayout.addView(rootView);
            }
        }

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
        // Both clickable views share this listener, so the view id picks the action; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back_img:
                getActivity().finish();
                break;
            case R.id.ll_next_layout:
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra(HouseReleaseActivity.KEY_RELEASE_TYPE, HouseReleaseActivity.KEY_CHECKIN_CHECKOUT_RULE);
                startActivity(intent);
                break;
        }
    }
}
