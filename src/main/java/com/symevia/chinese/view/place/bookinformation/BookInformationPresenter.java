/*
 * Turns cancellation policy entries into localized text for the booking information view. The
 * constructor links presenter and view both ways by handing itself to the view's setPresenter.
 * Both text methods read dates as a hyphenated year-month-day followed by a space and a time, and
 * choose English or Chinese wording from LanguageManager's current language. English month names
 * come from the application's string resources.
 */
package com.symevia.chinese.view.place.bookinformation;

import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.place.CancellationList;
import com.symevia.chinese.manager.LanguageManager;

import java.math.BigDecimal;
import java.util.List;

/**
 * 预订信息页面 presenter
 */

public class BookInformationPresenter implements BookInformationContract.PresenterBookInformation {
    private BookInformationContract.ViewBookInformation mView;

    /**
     * Stores the view and registers itself with it, so building the presenter is all the view
     * needs to do.
     */
    public BookInformationPresenter(BookInformationContract.ViewBookInformation bookInformationView) {
        mView = bookInformationView;
        mView.setPresenter(this);
    }

    /**
     * Drops the view reference; the presenter must not be used with the view after this.
     */
    @Override
    public void gcResource() {
        mView = null;
    }

    /**
     * Scans entries in order and formats the end date of the first one marked refundable ("1")
     * that has a non-blank end date, then stops. Entries with a blank end date are skipped. If
     * none match, the result is "", not null.
     */
    @Override
    public String countMonthDay(List<CancellationList> cancellationLists) {
        if (null == cancellationLists || cancellationLists.size() < 1) {
            return null;
        } else {
            String monthDayDes = "";
            for (int i = 0; i < cancellationLists.size(); i++) {
                CancellationList cancellationList = cancellationLists.get(i);
                String isRefundable = cancellationList.getRefundable();
                if ("1".equalsIgnoreCase(isRefundable)) {
                    String endDate = cancellationList.getEndDate();
                    if (null == endDate || endDate.trim().length() < 1) {
                    } else {
                        // Takes the part before the first space, then splits it on hyphens, so for
                        // a "YYYY-MM-DD hh:mm" value month is MM and day is DD; that part must
                        // hold three hyphen-separated fields.
                        String array[] = endDate.split(" ");
                        String days[] = array[0].split("-");
                        String month = days[1];
                        String day = days[2];
                        String language = LanguageManager.getInstance().getLanguage();
                        if ("en".equalsIgnoreCase(language)) {
                            // English gives the month name, a space, DD and "th"; other languages
                            // give MM月DD日, keeping any leading zeros.
                            monthDayDes = getMonthString(month) + " " + day + "th";
                        } else {
                            monthDayDes = month + "月" + day + "日";
                        }
                        break;
                    }
                }
            }
            return monthDayDes;
        }
    }

    @Override
    public String countCancelDes(CancellationList cancellationList) {
        if (null == cancellationList) {
            return null;
        } else {
            String refundable = cancellationList.getRefundable();
            BigDecimal customerPrice = cancellationList.getCustomerPrice();
            String language = LanguageManager.getInstance().getLanguage();
            String startDate = cancellationList.getStartDate();
            String endDate = cancellationList.getEndDate();
            if (null == startDate || startDate.trim().length() < 1 || null == endDate || endDate.trim().length() < 1) {
                return "";
            }
            String startDateArray[] = startDate.split(" ");
            String endDateArray[] = endDate.split(" ");
            String endDateDes[] = endDateArray[0].split("-");
            // Refundable "0" means no cancellation from the start time on; English builds the date
            // from the end date's fields as month name, day, comma, year.
            if ("0".equalsIgnoreCase(refundable)) {
                if ("en".equalsIgnoreCase(language)) {
                    return "It will not be canceled after " + startDateArray[1] + " on " + getMonthString(endDateDes[1]) + " " + endDateDes[2] + "," + endDateDes[0];
                } else {
                    return startDate + "之后将不能取消订单";
                }
            } else if ("1".equalsIgnoreCase(refundable)) {
                // Counts as free only when the price is null or prints exactly "0"; a value such
                // as 0.00 prints "0.00" and gets the penalty text.
                if (null == customerPrice || "0".equalsIgnoreCase(customerPrice.toString())) {
                    if ("en".equalsIgnoreCase(language)) {
                        return "It will be free of charge until " + endDateArray[1] + " on " + getMonthString(endDateDes[1]) + " " + endDateDes[2] + "," + endDateDes[0];
                    } else {
                        return endDate + " 之前可全额退款取消订单";
                    }
                } else {
                    if ("en".equalsIgnoreCase(language)) {
                        return "Cancel the order between " + startDate + "," + endDate + ",and deduct a penalty of ¥" + customerPrice.toString();
                    } else {
                        return startDate + "到" + endDate + "之间,则扣除违约金 ¥" + customerPrice.toString();
                    }
                }
            }
        }
        // Any refundable value other than "0" or "1" produces "".
        return "";
    }

    /**
     * Accepts only two-digit months "01" to "12"; anything else, such as "3" or null, gives "".
     * The names come from application resources, so they follow the app's locale.
     */
    private String getMonthString(String month) {
        if ("01".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.jan);
        } else if ("02".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.feb);
        } else if ("03".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.mar);
        } else if ("04".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.apr);
        } else if ("05".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.may);
        } else if ("06".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.june);
        } else if ("07".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.july);
        } else if ("08".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.aug);
        } else if ("09".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.sept);
        } else if ("10".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.oct);
        } else if ("11".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.nov);
        } else if ("12".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.dec);
        }
        return "";
    }
}
