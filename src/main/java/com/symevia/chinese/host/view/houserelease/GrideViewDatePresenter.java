/*
 * Builds the cell list for one month of the date grid, covering only the current month and the
 * months CalendarUntil lists after it. The month is chosen by matching the year and month parts of
 * the given "-" separated string. The list then gets blank cells before day 1, one cell per day,
 * and blank cells after the last day to fill the final week row. Days before today are marked
 * OVERDUE, which the fragment treats as not clickable.
 */
package com.symevia.chinese.host.view.houserelease;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.view.date.been.DateBeen;
import com.symevia.chinese.view.date.been.DateItemBeen;

import java.util.List;

public class GrideViewDatePresenter  implements  ReleasePublicContract.PresenterItemDate {
    private ReleasePublicContract.ViewItemDate mView ;
    private final int AFTER_DATE_INDEX = 11;//未来12个月
    /**
     * The constructor hands itself to the view through setPresenter, so creating the presenter is
     * enough to link both sides.
     */
    public GrideViewDatePresenter(ReleasePublicContract.ViewItemDate mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void gcResource() {
        // createDateListData never uses mView, so it still works after this.
        this.mView = null;
    }

    @Override
    public List<DateItemBeen> createDateListData(String timeString) {
        String currentDate = CalendarUntil.getTimeString(System.currentTimeMillis());
        long currentTimeMillis = CalendarUntil.getTimeMillis(currentDate);
        String[] afterTimeArray = CalendarUntil.createAfterHalfYearTimeArray(currentDate, AFTER_DATE_INDEX);
        DateBeen tempBeen = new DateBeen();

        if (afterTimeArray != null && afterTimeArray.length > 0) {
            // The current date goes first so that the current month can match; the copied array
            // holds only the months after it.
            String[] target = new String[afterTimeArray.length + 1];
            System.arraycopy(afterTimeArray, 0, target, 1, afterTimeArray.length);
            target[0] = currentDate;//重组到12个月以内+当前的副本
            for (String dates : target) {
                String[] tempArray = dates.split("-");
                String[] subDate = timeString.split("-");
                // Only year and month are compared: "2017-03-20" matches any entry starting
                // "2017-03". If nothing matches, no cells are added and the rounding below leaves
                // the list empty, since 0 items give 0 rows.
                if (tempArray[0].equalsIgnoreCase(subDate[0]) && tempArray[1].equalsIgnoreCase(subDate[1])) {//查找到该月的对应日期的天数
                    tempBeen.setMonth_of_year(getMonthString(tempArray[1])+ "  " + tempArray[0]);//March  2017
                    int countDay = CalendarUntil.MonthCountNumber(tempArray[0], tempArray[1]);
                    // A return of 1 puts day 1 in the first column with no blanks; 4 gives three
                    // leading blanks.
                    int indexFrist = CalendarUntil.getWeekIndexFristDay(tempArray[0] + "-" + tempArray[1] + "-" + "1") - 1;
                    for (int y = 0; y < indexFrist; y++) {//首先添加几个空白的
                        // Leading and trailing blanks have empty text and no millis, which is how
                        // the fragment tells them apart from real days.
                        DateItemBeen temp = new DateItemBeen();
                        temp.setData("");
                        temp.setDataType(DateItemBeen.DATA_TYPE_OVERDUE);
                        tempBeen.setItems(temp);
                    }
                    for (int y = 0; y < countDay; y++) {
                        DateItemBeen temp = new DateItemBeen();
                        temp.setData(String.valueOf(y + 1));
                        // Day numbers are not zero-padded, so this builds for example "2017-03-5";
                        // these millis are what refreshScheduleData and the selection events match
                        // against.
                        temp.setMillesData(CalendarUntil.getTimeMillis(tempArray[0] + "-" + tempArray[1] + "-" + String.valueOf(y + 1)));
                        if( CalendarUntil.getTimeMillis(tempArray[0] + "-" + tempArray[1] + "-" + String.valueOf(y + 1))< currentTimeMillis){
                            temp.setDataType(DateItemBeen.DATA_TYPE_OVERDUE);
                        }else{
                            temp.setDataType(DateItemBeen.DATA_TYPE_NO);
                        }
                        tempBeen.setItems(temp);
                    }
                    break;
                }
            }
        }
        // Rounds up to whole weeks: 3 leading blanks plus 31 days make 34 cells, 34 / 7 + 1 = 5
        // rows, and 35 - 34 = 1 trailing blank.
        int rowCount = tempBeen.getItems().size() % 7 == 0 ? tempBeen.getItems().size() / 7 : tempBeen.getItems().size() / 7 + 1;
        int trailingBlankCount = rowCount * 7 - tempBeen.getItems().size();
        for (int y = 0; y < trailingBlankCount; y++) {//添加不满天数的补充
            DateItemBeen temp = new DateItemBeen();
            temp.setData("");
            temp.setDataType(DateItemBeen.DATA_TYPE_OVERDUE);
            tempBeen.setItems(temp);
        }
        return tempBeen.getItems();
    }

    /**
     * Expects a two-digit month such as "03"; any other string, for example "3", gives "".
     */
    private String getMonthString(String string) {
        if("01".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.jan);
        }else if("02".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.feb);
        }else if("03".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.mar);
        }else if("04".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.apr);
        }else if("05".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.may);
        }else if("06".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.june);
        }else if("07".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.july);
        }else if("08".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.aug);
        }else if("09".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.sept);
        }else if("10".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.oct);
        }else if("11".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.nov);
        }else if("12".equalsIgnoreCase(string)){
            return AppApplication.getAppContext().getResources().getString(R.string.dec);
        }
        return "";
    }
}
