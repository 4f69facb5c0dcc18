/*
 * Builds and updates the month-by-month grid behind a date-range picker, and formats its labels.
 * createDateListData turns a start and end timestamp into a list of DateBeen months. Each month
 * holds padding cells and then one DateItemBeen per day, tagged with a type code. updateItemData
 * changes those same type codes in place as the user taps days, and getClickStartTime and
 * getClickEndTime read the selection back by scanning for START and END cells. Dates move between
 * CalendarUntil string and millisecond forms throughout, and the view is notified through
 * refreshTime until gcResource clears it.
 */
package com.symevia.chinese.view.date;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.date.been.DateBeen;
import com.symevia.chinese.view.date.been.DateItemBeen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePresenter implements DateContract.PresenterDate {

    /**
     * Passed to CalendarUntil as the count of months after the current one. The current month is
     * added in front, so if the helper returns one entry per month the grid spans 7 months.
     */
    private final int AFTER_DATE_INDEX = 6;                  //添加过后几个月的时间

    /**
     * Set in the constructor and nulled by gcResource. updateItemData dereferences it, so that
     * method must not run after gcResource.
     */
    private DateContract.ViewDate mView;

    public DatePresenter(DateContract.ViewDate view) {
        mView = view;
        // Registers itself with the view during construction, so the view holds its presenter as
        // soon as this object exists.
        mView.setPresenter(this);
    }


    @Override
    public void gcResource() {
        mView = null;
    }


    /**
     * Days are compared by the millisecond value of their date string, so today is passed through
     * getTimeString and back to put it on the same footing as each cell's millis. The start is
     * raised to today when it is earlier, while AllEnd is used as given. If the month helper
     * yields null or nothing, an empty list is returned, without even the current month.
     */
    @Override
    public List<DateBeen> createDateListData( Long AllStart, Long AllEnd) {
        String currentTime = CalendarUntil.getTimeString(System.currentTimeMillis());
        long currentTimeLong = CalendarUntil.getTimeMillis(currentTime);
        Long startTime = AllStart;
        if (startTime < currentTimeLong) {
            startTime = currentTimeLong;
        }
        String starTimeString = CalendarUntil.getTimeString(startTime);
        String endTimeString = CalendarUntil.getTimeString(AllEnd);

        //过后6个月的时间数据
        String[] afterHalfYearTimeArray  = CalendarUntil.createAfterHalfYearTimeArray(currentTime, AFTER_DATE_INDEX);

        List<DateBeen> list = new ArrayList<>();

        if (afterHalfYearTimeArray != null && afterHalfYearTimeArray.length > 0) {
            // Prepends the current month: the helper's months are copied from index 1 on, and
            // index 0 then gets currentTime.
            String[] allTime = new String[afterHalfYearTimeArray.length+1];
            System.arraycopy(afterHalfYearTimeArray, 0, allTime, 1, afterHalfYearTimeArray.length);
            allTime[0] = currentTime;
            //存储月份
            for (String aTime : allTime) {
                // Each entry is read as year-month-day separated by hyphens, and only the year and
                // month parts are used. The label is the localized month name, two spaces, then
                // the year.
                String[] split = aTime.split("-");
                DateBeen dateBeen = new DateBeen();
                String month = getMonthString(split[1])+"  " + split[0];
                dateBeen.setMonth_of_year(month);
                //获取每个月的天数
                int monthDays = CalendarUntil.MonthCountNumber(split[0], split[1]);
                //获取每个月的起始日期是这个星期的第几天
                int firstDayWeek = CalendarUntil.getWeekIndexFristDay(split[0] + "-" + split[1] + "-" + "1");
                // Leading blanks put day 1 under its weekday column, with Sunday as 1 as in
                // getWeekString, so a month starting on a Wednesday (4) gets 3 blanks. Blanks are
                // typed OVERDUE and never get millis, which is why the selection loops skip
                // OVERDUE cells before unboxing getMillesData.
                int blankCount = firstDayWeek - 1;
                for (int k=0; k<blankCount; k++) {            //填充空格
                    DateItemBeen emptyItem = new DateItemBeen();
                    emptyItem.setData("");
                    emptyItem.setDataType(DateItemBeen.DATA_TYPE_OVERDUE);
                    dateBeen.setItems(emptyItem);
                }
                for (int j = 0; j<monthDays; j++) {
                    DateItemBeen dateItemBeen = new DateItemBeen();
                    dateItemBeen.setData(String.valueOf(j+1));
                    dateItemBeen.setMillesData(CalendarUntil.getTimeMillis(   split[0] + "-" + split[1] + "-" + String.valueOf(j+1)));
                    long thisTime = CalendarUntil.getTimeMillis(split[0] + "-" + split[1] + "-" + String.valueOf(j+1));
                    // The checks run in order, so a past day is OVERDUE even if it equals AllEnd.
                    // Example with today the 8th, start the 10th and end the 13th: the 7th is
                    // OVERDUE, the 8th and 9th are NO, the 10th is START, the 11th and 12th are
                    // MID, the 13th is END, and later days are NO.
                    if (thisTime < currentTimeLong) {
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_OVERDUE);
                    } else if (thisTime == startTime) {
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_START);
                    } else if (thisTime == AllEnd) {
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_END);
                    } else if(thisTime > startTime && thisTime < AllEnd ) {   //中间时间范围
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_MID);
                    } else {
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_NO);
                    }
                    dateBeen.setItems(dateItemBeen);
                }
                list.add(dateBeen);
            }
        }
        return list;
    }


    /**
     * English gives weekday, comma, month name, space, day. Other languages give month name, day,
     * 日, comma, weekday. The language is read from LanguageManager on each call, and the day is
     * the third hyphen-separated piece of the date string, used as it is.
     */
    @Override
    public String countWeekAndMonthDay(long time) {
        String nowTime = CalendarUntil.getTimeString(time);
        int nowWeekDay = CalendarUntil.getWeekIndexFristDay(nowTime);
        String dayOfThisWeek = getWeekString(nowWeekDay);

        String[] split = nowTime.split("-");

        String laguge = LanguageManager.getInstance().getLanguage();
        if ("en".equalsIgnoreCase(laguge)) {
            return dayOfThisWeek + "," + getMonthString(split[1]) + " " + split[2];
        } else {
            return getMonthString(split[1]) + split[2] + "日," + dayOfThisWeek;
        }
    }


    /**
     * The night count is one less than what CalendarUntil.countDay returns for the two dates,
     * followed by the localized night label. For example, a count of 4 yields 3, a space and the
     * label.
     */
    @Override
    public String countNday(Long startTime , Long endTime) {
        int dayCount = CalendarUntil.countDay(CalendarUntil.getTimeString(startTime), CalendarUntil.getTimeString(endTime));
        return  (dayCount-1) + " " + AppApplication.getAppContext().getResources().getString(R.string.night);
    }


    /**
     * 滑动多年日历控件后点击某天更新数据
     * @param dayMilles 时间点
     * @param listData 日期集合
     */
    @Override
    public void updateItemData(Long dayMilles, List<DateBeen> listData) {
        // The list acts as a small selection state machine. Taps before today and taps on the
        // current start or end are ignored. With only a start, a later tap sets the end and an
        // earlier tap moves the start. With both set, the tap begins a new selection. With no
        // start, the cells stay unchanged and the view is still refreshed with false.
        String currentTime = CalendarUntil.getTimeString(System.currentTimeMillis());
        long currentTimeLong = CalendarUntil.getTimeMillis(currentTime);
        if (dayMilles < currentTimeLong) {
            return;
        }
        //记录点击的开始时间和截止时间
        long startTme = getClickStartTime(listData);
        long endTime = getClickEndTime(listData);
        //该时间为上次的开始时间或截止时间时不操作
        if (dayMilles == startTme || dayMilles == endTime) {
            return;
        }
        boolean isOpen = false;
        //有开始时间，没有截止时间
        if(startTme != 0 && endTime == 0) {
            //点击的时间靠后，表示需要选开止时间
            if (dayMilles > startTme) {
                // Walks months and days in order and marks every selectable day after the start as
                // MID until it reaches the tapped day, which becomes END and stops both loops. The
                // START cell itself is left alone because the test is strictly greater.
                boolean isJump = false;
                for (int i =0; i<listData.size(); i++) {
                    DateBeen dateBeen = listData.get(i);
                    List<DateItemBeen> items = dateBeen.getItems();
                    for ( int j=0; j<items.size(); j ++) {
                        DateItemBeen dateItemBeen = items.get(j);
                        if (dateItemBeen.getDataType() == DateItemBeen.DATA_TYPE_OVERDUE) {  //空白填充
                            continue;
                        }
                        long itemTime = dateItemBeen.getMillesData();
                        if (dayMilles == itemTime) {
                            dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_END);
                            endTime = itemTime;
                            isJump = true;
                            break;
                        }  else if (startTme < itemTime){
                            dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_MID);
                        }
                    }
                    if (isJump) break;
                }
            } else {   //点击的事件偏小，重新选起始时间
                //先将原来的开始时间清除
                boolean clear = false;
                // The tapped day is earlier than the start, since equality was already rejected,
                // so the old START cell is reset to NO first. Only the first START found is
                // cleared.
                for (int i =0; i<listData.size(); i++) {
                    DateBeen dateBeen = listData.get(i);
                    List<DateItemBeen> items = dateBeen.getItems();
                    for ( int j=0; j<items.size(); j ++) {
                        DateItemBeen dateItemBeen = items.get(j);
                        if (dateItemBeen.getDataType() == DateItemBeen.DATA_TYPE_OVERDUE) {  //过去时间
                            continue;
                        }
                        if (dateItemBeen.getDataType() == DateItemBeen.DATA_TYPE_START) {
                            dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_NO);
                            clear = true;
                            break;
                        }
                    }
                    if (clear)
                        break;
                }
                //标记点击的时间为开始计数按钮
                for (int i =0; i<listData.size(); i++) {
                    // The tapped day is then marked START. endTime stays 0 here, so the view is
                    // told that no range is complete.
                    DateBeen dateBeen = listData.get(i);
                    List<DateItemBeen> items = dateBeen.getItems();
                    boolean isSet = false;
                    for ( int j=0; j<items.size(); j ++) {
                        DateItemBeen dateItemBeen = items.get(j);
                        if (dateItemBeen.getDataType() == DateItemBeen.DATA_TYPE_OVERDUE) {  //空白填充
                            continue;
                        }
                        long longStart = dateItemBeen.getMillesData();
                        if (dayMilles == longStart) {
                            isSet = true;
                            dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_START);
                            break;
                        }
                    }
                    if (isSet)
                        break;
                }
            }
        } else if (startTme != 0 && endTime != 0) {   //两个时间都有，那么选择新的开始时间
            for (int i =0; i<listData.size(); i++) {
                DateBeen dateBeen = listData.get(i);
                List<DateItemBeen> items = dateBeen.getItems();
                for ( int j=0; j<items.size(); j ++) {
                    DateItemBeen dateItemBeen = items.get(j);
                    if (dateItemBeen.getDataType() == DateItemBeen.DATA_TYPE_OVERDUE) {  //空白填充
                        continue;
                    }
                    long itemTime = dateItemBeen.getMillesData();
                    if (dayMilles == itemTime) {
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_START);
                        endTime = 0;
                    } else {
                        dateItemBeen.setDataType(DateItemBeen.DATA_TYPE_NO);
                    }
                }
            }
        }
        // isOpen is true when endTime is non-zero after the branches above, as it is once a later
        // tap completes a range.
        if(endTime != 0) {
            isOpen = true;
        }
        mView.refreshTime(isOpen);
    }


    /**
     * Returns the millis of the first START cell in list order, or 0 when there is none. Callers
     * in this class read 0 as no start chosen.
     */
    @Override
    public long getClickStartTime(List<DateBeen> listData) {
        for (int i =0; i<listData.size(); i++) {
            DateBeen dateBeen = listData.get(i);
            List<DateItemBeen> items = dateBeen.getItems();
            for ( int j=0; j<items.size(); j ++) {
                DateItemBeen dateItemBeen = items.get(j);
                int dataType = dateItemBeen.getDataType();
                if (dataType == DateItemBeen.DATA_TYPE_START) {  //点击的开始时间
                    return dateItemBeen.getMillesData();
                }
            }
        }
        return 0;
    }

    /**
     * Does the same scan as getClickStartTime, but for the first END cell, and returns 0 when
     * there is none.
     */
    @Override
    public long getClickEndTime(List<DateBeen> listData) {
        for (int i =0; i<listData.size(); i++) {
            DateBeen dateBeen = listData.get(i);
            List<DateItemBeen> items = dateBeen.getItems();
            for ( int j=0; j<items.size(); j ++) {
                DateItemBeen dateItemBeen = items.get(j);
                int dataType = dateItemBeen.getDataType();
                if (dataType == DateItemBeen.DATA_TYPE_END) {  //点击的结束时间
                    return dateItemBeen.getMillesData();
                }
            }
        }
        return 0;
    }



    /**
     * Maps Calendar's weekday constants to localized names. Any other value yields an empty
     * string.
     */
    private String getWeekString(int nowWeekDay) {
        //这个字段是从1-7 ， 分别对应星期 日，一，二，三，四，五，六
        String dayOfThisWeek = "";
        switch (nowWeekDay) {
            case Calendar.SUNDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_sun);
                break;
            case Calendar.MONDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_mon);
                break;
            case Calendar.TUESDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_tue);
                break;
            case Calendar.WEDNESDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_wed);
                break;
            case Calendar.THURSDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_thu);
                break;
            case Calendar.FRIDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_fri);
                break;
            case Calendar.SATURDAY:
                dayOfThisWeek = AppApplication.getAppContext().getResources().getString(R.string.week_sat);
                break;
        }
        return dayOfThisWeek;
    }

    /**
     * Expects a two-digit, zero-padded month as cut from the date strings. Values such as 1 or 13
     * return an empty string rather than a name.
     */
    private String getMonthString(String month) { //根据月份返回月份名称
        if ("01".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.jan_number);
        } else if ("02".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.feb_number);
        } else if ("03".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.mar_number);
        } else if ("04".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.apr_number);
        } else if ("05".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.may_number);
        } else if ("06".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.june_number);
        } else if ("07".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.july_number);
        } else if ("08".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.aug_number);
        } else if ("09".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.sept_number);
        } else if ("10".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.oct_number);
        } else if ("11".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.nov_number);
        } else if ("12".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.dec_number);
        }
        return  "";
    }
}
