/*
 * Supplies the dates for the date pager. The list starts with the current time formatted by
 * CalendarUntil, followed by the array CalendarUntil derives from it with AFTER_DATE_INDEX of 11.
 * The constructor hands itself to the view through setPresenter.
 */
package com.symevia.chinese.host.view.houserelease;

import com.valrodor.libary.utils.CalendarUntil;

public class DatePresenter implements ReleasePublicContract.PresenterDate {
    private ReleasePublicContract.ViewDate mView;
    private final int AFTER_DATE_INDEX = 11;
    /**
     * 构造初始化函数
     * @param view
     */
    public DatePresenter(ReleasePublicContract.ViewDate view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void gcResource() {
        mView = null;
    }

    @Override
    public String[] createDateTime() {
        String currentStringTime = CalendarUntil.getTimeString(System.currentTimeMillis());
        String[] afetrHalfYearTime = CalendarUntil.createAfterHalfYearTimeArray(currentStringTime, AFTER_DATE_INDEX);
        // The new array is one slot longer so the current date can sit at index 0. For example, 11
        // derived strings give 12 entries and 12 pages.
        String[] allDate = new String[afetrHalfYearTime.length + 1];
        allDate[0] = currentStringTime;
        System.arraycopy(afetrHalfYearTime, 0, allDate, 1, afetrHalfYearTime.length);
        return allDate;
    }
}
