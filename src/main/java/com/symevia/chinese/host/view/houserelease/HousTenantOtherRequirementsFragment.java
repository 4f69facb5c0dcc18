/*
 * Lets the host choose extra requirements for tenants from a list held by HostReleaseManager, and
 * returns the choices to the calling activity. initView fills mListData from the release info and
 * builds one switch row per entry; each switch writes straight into its entry's select flag. Save
 * joins the selected entries' text into one comma-separated string and returns it as an OK result
 * under OTHER_REQUIRMENGS_RESULT. It then finishes the activity and stores the list back on the
 * release info.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.manager.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class HousTenantOtherRequirementsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Intent extra key under which the joined selection is returned; the caller must read the
     * result with this same constant.
     */
    public static final String OTHER_REQUIRMENGS_RESULT = "other_requirmengs_result";

    /**
     * Starts as an empty list, so save still works with no release data. Otherwise it is replaced
     * by the list from the release info, and the switches change the select flag of its entries.
     */
    private List<ContentBeen> mListData = new ArrayList<>();

    public static HousTenantOtherRequirementsFragment newInstance() {
        return new HousTenantOtherRequirementsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_tenant_other_requirements_fragment_layout, container, false);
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
        HostReleaseManager release = HostReleaseManager.getInstance();
        // Every level is null-checked before reading; if any is missing, mListData stays the empty
        // list and no rows are built.
        if (release != null && release.getHostReleaseInfo() != null && release.getHostReleaseInfo().getOtherRequirementsForTenantType() != null) {
            mListData = release.getHostReleaseInfo().getOtherRequirementsForTenantType().getData();
            for (int i = 0; i < mListData.size(); i++) {
                View rootView = View.inflate(getActivity(), R.layout.host_tenant_other_requirements_fragment_item, null);
                TextView itemText = (TextView) rootView.findViewById(R.id.tv_item_text);
                final ContentBeen item = mListData.get(i);
                Switch select = (Switch) rootView.findViewById(R.id.s_select);
                // The listener is attached before setChecked, so the initial state also goes
                // through it and writes the same value back to the entry.
                select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setSelect(isChecked);
                    }
                });
                // Restores each entry's saved flag, so reopening the screen shows the earlier
                // choices as long as the entries still carry them.
                select.setChecked(item.isSelect());
                // Row text follows the language at build time: English content when the language
                // is en, default content otherwise.
                if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                    itemText.setText(item.getContent_en());
                } else {
                    itemText.setText(item.getContent());
                }
                // Only the final row hides its divider; for example, with 4 entries just the row
                // at i == 3 has no line.
                if (i == mListData.size() - 1) {
                    rootView.findViewById(R.id.v_line).setVisibility(View.GONE);
                }
                contentLayout.addView(rootView);
            }
        }

        // Named nextLayout but bound to ll_save_layout, whose clicks reach the save case of
        // onClick.
        LinearLayout nextLayout = (LinearLayout) getView().findViewById(R.id.ll_save_layout);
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
                // Back finishes without setting a result, so the caller receives no selection
                // string.
                getActivity().finish();
                break;
            case R.id.ll_save_layout:
                // The first selected text starts the string and each later one is appended after a
                // comma. For example, A selected, B not and C selected gives A,C; no selection
                // gives an empty string.
                Intent intent = new Intent();
                String content = "";
                // mListData is what initView filled from the manager, or empty without a release.
                for (ContentBeen been : mListData) {
                    if (been.isSelect()) {
                        // The language is read separately for each selected entry, using English
                        // content for en and the default content otherwise.
                        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                            if (TextUtils.isEmpty(content)) {
                                content = been.getContent_en();
                            } else {
                                content += ("," + been.getContent_en());
                            }
                        } else {
                            if (TextUtils.isEmpty(content)) {
                                content = been.getContent();
                            } else {
                                content += ("," + been.getContent());
                            }
                        }
                    }
                }
                intent.putExtra(OTHER_REQUIRMENGS_RESULT, content);
                // RESULT_OK is sent even when nothing is selected, and then carries the empty
                // string.
                getActivity().setResult(Activity.RESULT_OK, intent);
                // finish only asks for the activity to end, so the statements after it still run
                // within this click.
                getActivity().finish();

                // 存入缓存
                // Kept only when there is a release and its list to keep them in.
                HostReleaseManager release = HostReleaseManager.getInstance();
                if (release.getHostReleaseInfo() != null && release.getHostReleaseInfo().getOtherRequirementsForTenantType() != null) {
                    release.getHostReleaseInfo().getOtherRequirementsForTenantType().setData(mListData);
                }
                break;
        }
    }
}
