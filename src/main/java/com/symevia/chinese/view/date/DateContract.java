/*
 * Pairs the date view with its presenter: the presenter builds the month list, applies day clicks
 * to it, reads the chosen start and end back out and formats the header text, while the view
 * redraws through refreshTime.
 */
package com.symevia.chinese.view.date;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.view.date.been.DateBeen;

import java.util.List;

public class DateContract {

    public interface ViewDate extends BaseView<PresenterDate> {
        void refreshTime(boolean toggle);
    }


    public interface PresenterDate extends BasePresenter {
        List<DateBeen> createDateListData(Long startTime, Long endTime);
        long getClickStartTime(List<DateBeen> data);
        long getClickEndTime(List<DateBeen> data);
        void updateItemData(Long clickTime,List<DateBeen> data);
        String countNday(Long startTime, Long endTime);
        String countWeekAndMonthDay(long time);
    }
}
