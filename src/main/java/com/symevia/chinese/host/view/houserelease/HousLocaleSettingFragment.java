/*
 * Builds the locale-setting step as a column of switch rows generated from the locale-setting type
 * in the HostReleaseManager release info. Each entry becomes one row, reusing the facility-service
 * item layout. The row's title follows the app language, and its switch shows or hides a
 * sub-title. Rows are created in onActivityCreated. The next button starts ReleaseActivity on its
 * image-creation state with a slide-up animation.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.host.manager.MultiContentBeen;
import com.symevia.chinese.manager.LanguageManager;

import java.util.List;

public class HousLocaleSettingFragment extends BaseFragment implements View.OnClickListener {

    public static HousLocaleSettingFragment newInstance() {
        return new HousLocaleSettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_hous_locale_setting_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView reads getView(), which is only available after onCreateView, so it runs here.
        initView();
    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(this);

        LinearLayout contentLayout = (LinearLayout) getView().findViewById(R.id.ll_content_layout);
        HostReleaseManager release = HostReleaseManager.getInstance();
        // With no manager, no release info or no locale-setting type, no rows are added, and only
        // back and next get listeners.
        if (release != null && release.getHostReleaseInfo() != null && release.getHostReleaseInfo().getLocaleSettingType() != null) {
            final List<MultiContentBeen> listData = release.getHostReleaseInfo().getLocaleSettingType().getMultiData();
            for (int i = 0; i < listData.size(); i++) {
                // The facility-service item layout is reused, so the row ids tv_item_text,
                // tv_item_sub_title, s_select and v_line come from that layout.
                View rootView = View.inflate(getActivity(), R.layout.host_hous_facility_service_item, null);
                TextView itemText = (TextView) rootView.findViewById(R.id.tv_item_text);
                final TextView subTitleView = (TextView) rootView.findViewById(R.id.tv_item_sub_title);
                Switch select = (Switch) rootView.findViewById(R.id.s_select);
                // Declared final so that this row's listener keeps this entry; each pass of the
                // loop creates a new one.
                final MultiContentBeen item = listData.get(i);
                select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // A sub-title appears only when both language variants are non-empty;
                            // an entry missing either one never shows a sub-title.
                            if (TextUtils.isEmpty(item.getSubTitle_en()) || TextUtils.isEmpty(item.getSubTitle())) {
                                subTitleView.setVisibility(View.GONE);
                            } else {
                                subTitleView.setVisibility(View.VISIBLE);
                                // The language is checked each time the switch changes, whereas
                                // the title below is set once when the row is built.
                                if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                                    subTitleView.setText(item.getSubTitle_en());
                                } else {
                                    subTitleView.setText(item.getSubTitle());
                                }
                            }
                        } else {
                            // Unchecking empties and hides the label, and the next check fills it
                            // again from the entry.
                            subTitleView.setText("");
                            subTitleView.setVisibility(View.GONE);
                        }
                    }
                });
                // English title when the language equals en ignoring case, otherwise the default
                // title.
                if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                    itemText.setText(item.getTitle_en());
                } else {
                    itemText.setText(item.getTitle());
                }
                // The divider is hidden only on the final row; with a single entry that row has no
                // line.
                if (i == listData.size() - 1) {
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
        switch (v.getId()) {
            case R.id.iv_back_img:
                getActivity().finish();
                break;
            case R.id.ll_next_layout:
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                // KEY_CREATE_IMAGE opens ReleaseActivity on its image-creation state; the slide-up
                // transition matches the dialog-style screens of the flow.
                intent.putExtra("key_current_state", ReleaseActivity.KEY_CREATE_IMAGE);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                break;
        }
    }
}
