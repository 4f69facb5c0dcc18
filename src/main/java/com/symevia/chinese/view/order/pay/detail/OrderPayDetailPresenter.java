/*
 * Drives the order payment detail screen: it requests data through an OrderLoader and reports back
 * to the view it was built with. Each of the three requests shows the progress dialog and hands a
 * successful response to the view. On an HTTP error it shows the server's Fault message or a
 * generic one before hiding the dialog. The cancel flow is split in two: cancelOrderTrip asks
 * whether, and at what fee, the order can be cancelled, and cancelOrder does it after the view
 * decides. It also formats stay dates as localized weekday and month text.
 */
package com.symevia.chinese.view.order.pay.detail;

import com.valrodor.libary.net.Fault;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.BaseRsp;
import com.symevia.chinese.api.OrderLoader;
import com.symevia.chinese.api.order.CancelOrderTripRsp;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;
import com.symevia.chinese.manager.LanguageManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

public class OrderPayDetailPresenter implements OrderPayDetailContract.PresenterOrderPayDetail {

    /**
     * gcResource sets this to null, and the request callbacks use it without a null check, so they
     * must not run after that call.
     */
    private OrderPayDetailContract.ViewOrderPayDetail mView;

    private OrderLoader orderLoader;

    public OrderPayDetailPresenter(OrderPayDetailContract.ViewOrderPayDetail view) {
        mView = view;
        // The view receives this presenter before the loader exists, so no request may start from
        // inside setPresenter.
        mView.setPresenter(this);
        orderLoader = new OrderLoader();
    }


    @Override
    public void gcResource() {
        mView = null;

        // The loader's own resources are released before the reference is dropped; the other
        // methods must not be called afterwards.
        orderLoader.gcResource();
        orderLoader = null;
    }


    @Override
    public void orderDetail(final String orderId) {
        mView.notifyShowProgressDialog();
        orderLoader.orderDetail(orderId).subscribe(new Action1<OrderDetailBaseRsp>() {
            @Override
            public void call(OrderDetailBaseRsp baseRsp) {
                // Every response, failed or not, goes to refreshUI, which itself checks for null
                // and for a code other than "200".
                mView.notifyHideProgressDialog();
                mView.refreshUI(baseRsp);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                //判断throwable是哪种类型的异常
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;

                    try {
                        //解析成string,然后使用gson解析成javaben
                        String errorBody = error.response().errorBody().string();
                        // A blank error body shows nothing. A Fault that parses to null or has
                        // isShow false shows the generic loading_fail text, and one marked to show
                        // displays its own message, or loading_fail when that is blank. Read or
                        // JSON errors are only logged.
                        if (errorBody != null && errorBody.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(errorBody, Fault.class);
                            if (null != fault && fault.isShow()) {
                                String message = fault.getMessage();
                                if (message == null || message.trim().length() < 1) {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));

                                } else {
                                    mView.showToastMessage(message);
                                }

                            } else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }

                // This runs on every failure, including any non-HTTP throwable, which shows no
                // message at all.
                mView.notifyHideProgressDialog();

            }
        });
    }


    @Override
    public String createTimeDes(Long checkInTime, Long checkOutTime) {

        String local_time = AppApplication.getAppContext().getResources().getString(R.string.local_time);
        String in = AppApplication.getAppContext().getResources().getString(R.string.in);
        String out = AppApplication.getAppContext().getResources().getString(R.string.out);

        // The labels and the two formatted dates are joined with single spaces, with two spaces
        // before the check-out part. Both arguments are unboxed, so neither may be null.
        return local_time + " " + in + " " + countWeekAndMonthDay(checkInTime) + "  " + out + " " + countWeekAndMonthDay(checkOutTime);
    }

    //取消订单
    @Override
    public void cancelOrder(final String orderId, BigDecimal price) {

        mView.notifyShowProgressDialog();
        // The fee travels along with the order id; it may be null when the view skipped the dialog
        // for a null fee.
        orderLoader.cancelOrder(orderId, price).subscribe(new Action1<BaseRsp>() {
            @Override
            public void call(BaseRsp baseRsp) {
                mView.notifyHideProgressDialog();
                // Only code "200" counts as cancelled; any other code shows the generic
                // cancel_fail text, not the server's message.
                if ("200".equalsIgnoreCase(baseRsp.getCode())) {
                    mView.cancelOk(orderId);

                } else {
                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.cancel_fail));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                //判断throwable是哪种类型的异常
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;

                    try {
                        //解析成string,然后使用gson解析成javaben
                        String errorBody = error.response().errorBody().string();
                        // Error handling matches orderDetail: the server message when the Fault
                        // asks to be shown, loading_fail otherwise, nothing for a blank body, and
                        // logging only for read or JSON errors.
                        if (errorBody != null && errorBody.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(errorBody, Fault.class);
                            if (null != fault && fault.isShow()) {
                                String message = fault.getMessage();
                                if (message == null || message.trim().length() < 1) {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                } else {
                                    mView.showToastMessage(message);
                                }
                            } else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }

                mView.notifyHideProgressDialog();

            }
        });
    }

    //是否取消订单
    @Override
    public void cancelOrderTrip(final String orderId) {

        // The dialog shown here is hidden on every path except the cancellable one.
        mView.notifyShowProgressDialog();
        orderLoader.cancelOrderTrip(orderId).subscribe(new Action1<CancelOrderTripRsp>() {
            @Override
            public void call(CancelOrderTripRsp cancelOrderTripRsp) {

                // An order the server already reports as cancelled goes straight to cancelOk;
                // otherwise the cancelable flag picks between the fee step and the
                // order_not_cancel message.
                if (cancelOrderTripRsp.getCancelled()) {
                    mView.notifyHideProgressDialog();
                    mView.cancelOk(orderId);
                    return;
                }

                boolean cancelable = cancelOrderTripRsp.getCancelable();
                if (cancelable) {
                    // The progress dialog stays up on this path. cancelConditions hides it before
                    // its confirm dialog, or cancelOrder takes it over when there is no fee.
                    mView.cancelConditions(orderId, cancelOrderTripRsp.getFine(), cancelOrderTripRsp.getExchangeRate(), cancelOrderTripRsp.getCurrency());

                } else {
                    mView.notifyHideProgressDialog();
                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.order_not_cancel));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                //判断throwable是哪种类型的异常
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;

                    try {
                        //解析成string,然后使用gson解析成javaben
                        String errorBody = error.response().errorBody().string();
                        // Same error handling as the other two requests.
                        if (errorBody != null && errorBody.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(errorBody, Fault.class);
                            if (null != fault && fault.isShow()) {
                                String message = fault.getMessage();
                                if (message == null || message.trim().length() < 1) {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                } else {
                                    mView.showToastMessage(message);
                                }
                            } else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }

                mView.notifyHideProgressDialog();

            }
        });
    }

    @Override
    public String countWeekAndMonthDay(long timeMillis) {

        // The date string is split on '-', and parts 1 and 2 are read as month and day. It
        // therefore needs at least three parts, such as year-month-day, and a two-digit month for
        // getMonthString to match.
        String dateStr = CalendarUntil.getTimeString(timeMillis);
        String dayStr = getWeekString(CalendarUntil.getWeekIndexFristDay(dateStr));

        String[] dateParts = dateStr.split("-");

        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
            // English reads weekday, month name and day, separated by spaces. Other languages read
            // month text, day, then the 日 character, a comma and the weekday. The day keeps any
            // leading zero it had in the string.
            return dayStr + " " + getMonthString(dateParts[1]) + " " + dateParts[2];

        } else {
            return getMonthString(dateParts[1]) + dateParts[2] + "日" + ", " + dayStr;
        }
    }


    /**
     * Maps a Calendar day-of-week constant, SUNDAY (1) through SATURDAY (7), to its localized
     * name; any other value gives an empty string.
     */
    private String getWeekString(int week) {
        String val = "";

        switch (week) {
            case Calendar.SUNDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_sun);
                break;
            case Calendar.MONDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_mon);
                break;
            case Calendar.TUESDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_tue);
                break;
            case Calendar.WEDNESDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_wed);
                break;
            case Calendar.THURSDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_thu);
                break;
            case Calendar.FRIDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_fri);
                break;
            case Calendar.SATURDAY:
                val = AppApplication.getAppContext().getResources().getString(R.string.week_sat);
                break;
        }
        return val;
    }


    /**
     * Matches only the two-digit months "01" to "12"; a value like "3", or anything else, gives an
     * empty string.
     */
    private String getMonthString(String month) {
        String val = "";

        if ("01".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.jan_number);
        } else if ("02".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.feb_number);

        } else if ("03".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.mar_number);

        } else if ("04".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.apr_number);

        } else if ("05".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.may_number);

        } else if ("06".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.june_number);

        } else if ("07".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.july_number);

        } else if ("08".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.aug_number);

        } else if ("09".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.sept_number);

        } else if ("10".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.oct_number);

        } else if ("11".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.nov_number);

        } else if ("12".equalsIgnoreCase(month)) {
            val = AppApplication.getAppContext().getResources().getString(R.string.dec_number);

        }
        return val;

    }


}
