/*
 * Turns a list of bed choices into a comma-separated summary for a bed row's subtitle. It reads
 * the English content when LanguageManager reports "en", and the default content otherwise.
 */
package com.symevia.chinese.host.view.houserelease;

import android.text.TextUtils;

import com.symevia.chinese.manager.LanguageManager;

import java.util.List;

public class HousAddBedTypePresenter implements ReleasePublicContract.PresenterHousAddBedType {

    private ReleasePublicContract.ViewHousAddBedType mView;

    public HousAddBedTypePresenter(ReleasePublicContract.ViewHousAddBedType view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public String getBedTypeValue(List<BedRoomContentBean> beanList) {
        // Items with a count of zero or less are skipped; contents A count 2, B count 0 and C
        // count 1 give "A*2, C*1", and a null or empty list gives "".
        if (beanList == null || beanList.size() < 1) return "";
        String summary = "";
        for (BedRoomContentBean item : beanList) {
            int count = item.getCount();
            if (count > 0) {
                if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                    if (TextUtils.isEmpty(summary)) {
                        summary += item.getContent_en() + "*" + count;
                    } else {
                        summary += ", " + item.getContent_en() + "*" + count;
                    }
                } else {
                    if (TextUtils.isEmpty(summary)) {
                        summary += item.getContent() + "*" + count;
                    } else {
                        summary += ", " + item.getContent() + "*" + count;
                    }
                }
            }
        }
        return summary;


    }

    @Override
    public void gcResource() {
        mView = null;
    }
}
