/*
 * Supplies the string lists shown by the shared selection dialog: currencies, advance notice
 * times, future booking values, full refund times and default rates from the host configuration,
 * plus 24 hour labels. Each configuration-backed method returns null when the configuration or its
 * section is missing. Otherwise it maps each ContentBeen to content or content_en through
 * getContentList. The constructor registers the presenter with its view, and gcResource clears
 * that reference.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostConfigInfo;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.manager.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选择列表的数据源：房东配置中的各个列表，以及一天中的整点时间
 */
public class ListItemPresenter implements ReleasePublicContract.PresenterListItem {

    private ReleasePublicContract.ViewListItem mView;

    public ListItemPresenter(ReleasePublicContract.ViewListItem view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public List<String> getSupportCurrencySourceData() {
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        if (info == null || info.getSupportCurreny() == null) {
            return null;
        }
        // If the section exists but its data list is null, getContentList still returns null.
        return getContentList(info.getSupportCurreny().getData());
    }

    @Override
    public List<String> getAdvanceNoticeSourceData() {
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        if (info == null || info.getCreatorStateType() == null) {
            return null;
        }
        return getContentList(info.getCreatorStateType().getAdvance_notice_time());
    }

    @Override
    public List<String> getFutureBookingSourceData() {
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        if (info == null || info.getCreatorStateType() == null) {
            return null;
        }
        return getContentList(info.getCreatorStateType().getFuture_booking());
    }

    @Override
    public List<String> getHourSourceData() {
        // Built locally on each call: i = 7 gives "07:00" and i = 13 gives "13:00", so the list
        // runs from "00:00" to "23:00".
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? "0" + i : String.valueOf(i)) + ":00");
        }
        return hours;
    }

    @Override
    public List<String> getFullRefundSourceData() {
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        if (info == null || info.getCancelRule() == null) {
            return null;
        }
        return getContentList(info.getCancelRule().getFull_refund_time());
    }

    @Override
    public List<String> getRateSourceData() {
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        if (info == null || info.getCancelRule() == null) {
            return null;
        }
        return getContentList(info.getCancelRule().getDefault_rate());
    }

    /**
     * 按当前语言取出每一项的显示内容
     */
    private List<String> getContentList(List<ContentBeen> data) {
        if (data == null) {
            return null;
        }
        // The language is read once per call, so all items in one list use the same language; the
        // match ignores case.
        boolean isEn = "en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage());
        List<String> contents = new ArrayList<>();
        for (ContentBeen been : data) {
            // An item whose chosen text is null adds null, which keeps list positions aligned with
            // the configuration entries.
            contents.add(isEn ? been.getContent_en() : been.getContent());
        }
        return contents;
    }

    @Override
    public void gcResource() {
        mView = null;
    }
}
