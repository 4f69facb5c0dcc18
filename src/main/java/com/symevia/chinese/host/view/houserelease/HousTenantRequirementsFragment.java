/*
 * Lists the tenant requirement options from the shared release info and lets the host either
 * continue or open a separate screen to enter extra requirements. initView reads the
 * HostReleaseManager singleton once the view exists, inflates one text row per option and picks
 * English or default text from LanguageManager. onClick handles three views. Next and add each
 * start HouseReleaseActivity with a different type, and add uses a request code. Back closes the
 * host activity. onActivityResult then updates the add button label and the summary text from the
 * returned string.
 */
package com.symevia.chinese.host.view.houserelease;

import android.app.Activity;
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
import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.manager.LanguageManager;

import java.util.List;

/**
 * 租客要求
 */

public class HousTenantRequirementsFragment extends BaseFragment implements View.OnClickListener {

    private TextView mAddButton;
    private TextView mSelectContent;
    /**
     * Request code for the other-requirements screen. onActivityResult only handles a result whose
     * code equals this value.
     */
    private final int ADD_REQUIREMENTS_REQUEST_CODE = 123;

    public static HousTenantRequirementsFragment newInstance() {

        return new HousTenantRequirementsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_tenant_requirements_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView calls getView(), so it must run after onCreateView has returned the inflated
        // layout.
        initView();
    }

    private void initView() {
        mAddButton = (TextView) getView().findViewById(R.id.tv_add_button);
        mSelectContent = (TextView) getView().findViewById(R.id.tv_other_reqiorements_text);
        ((ImageView) getView().findViewById(R.id.iv_back_img)).setOnClickListener(this);
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.ll_content_layout);
        HostReleaseManager manager = HostReleaseManager.getInstance();

        // If any link in this chain is null, no rows are added, but the click listeners below are
        // still attached.
        if (manager != null && manager.getHostReleaseInfo() != null && manager.getHostReleaseInfo().getRequirementsForTenantsType() != null) {

            List<ContentBeen> tenantRequires = manager.getHostReleaseInfo().getRequirementsForTenantsType().getData();

            // Each option becomes one row, appended in list order, so duplicate entries give
            // duplicate rows.
            for (ContentBeen been : tenantRequires) {
                View view = View.inflate(getActivity(), R.layout.host_tenant_requirements_fragment_item, null);
                TextView contentText = (TextView) view.findViewById(R.id.tv_item_text);

                // Only a language of "en", in any letter case, picks the English text. Any other
                // value, including null, shows the default text.
                if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                    contentText.setText(been.getContent_en());
                } else {
                    contentText.setText(been.getContent());
                }
                layout.addView(view);
            }
        }
        ((LinearLayout) getView().findViewById(R.id.ll_add_requirments_layout)).setOnClickListener(this);
        ((LinearLayout) getView().findViewById(R.id.ll_next_layout)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_next_layout: //下一步操作
                Intent intent1 = new Intent(getActivity(), HouseReleaseActivity.class);
                intent1.putExtra(HouseReleaseActivity.KEY_RELEASE_TYPE, HouseReleaseActivity.KEY_START_BUILDING_RULE);
                startActivity(intent1);
                break;
            case R.id.ll_add_requirments_layout: //添加其他要求
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra(HouseReleaseActivity.KEY_RELEASE_TYPE, HouseReleaseActivity.KEY_TENANT_OTHER_REQUIREMENTS);
                // The overridePendingTransition call must follow the start call so the new screen
                // slides in from the bottom. HouseReleaseActivity.finish does not list type 28, so
                // that screen later slides back out through push_bottom_out.
                startActivityForResult(intent, ADD_REQUIREMENTS_REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);

                break;
            case R.id.iv_back_img: //返回界面
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, or one for another request code, leaves the button label and summary
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_REQUIREMENTS_REQUEST_CODE) {

            String result = data.getStringExtra("other_requirmengs_result");

            // Non-empty text switches the button to its edit label and shows the text. A null or
            // empty result restores the add label and hides the summary with GONE, so it takes no
            // space.
            if (!TextUtils.isEmpty(result)) {
                mAddButton.setText(getActivity().getResources().getString(R.string.host_add_requirements_edit));
                mSelectContent.setText(result);
                mSelectContent.setVisibility(View.VISIBLE);

            } else {
                mAddButton.setText(getActivity().getResources().getString(R.string.host_add_requirements));
                mSelectContent.setText("");
                mSelectContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean success, final String permission) {

    }

}
