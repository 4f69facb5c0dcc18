/*
 * Presenter for the order list screen: it sends list, cancel, trip-cancel and delete requests
 * through an OrderLoader and passes each answer or error to the view. Every request's subscription
 * goes into one CompositeSubscription, so gcResource can cancel them all before the view reference
 * is dropped. All four error callbacks react only to HTTP errors. Each reads the error body as a
 * Fault and shows its message, or a generic loading-failure text. It also turns check-in and
 * check-out timestamps into localized "weekday, month day" text, with word order chosen by the
 * current language.
 */
package com.symevia.chinese.view.order.pay.list;

import com.valrodor.libary.net.Fault;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.BaseRsp;
import com.symevia.chinese.api.OrderLoader;
import com.symevia.chinese.api.order.CancelOrderTripRsp;
import com.symevia.chinese.api.order.OrderListBaseRsp;
import com.symevia.chinese.manager.LanguageManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderListPresenter implements OrderListContract.PresenterOrderList {

    /**
     * Set in the constructor and nulled in gcResource; every callback below dereferences it, so
     * gcResource unsubscribes before clearing it.
     */
    private OrderListContract.ViewOrderList mView;
    /**
     * Holds every request's subscription; once unsubscribed, RxJava's CompositeSubscription also
     * unsubscribes anything added to it later.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Owned by this presenter: created here, released and nulled in gcResource, so no request
     * method may run after that call.
     */
    private OrderLoader orderLoader;

    public OrderListPresenter(OrderListContract.ViewOrderList view) {
        mView = view;
        // Registers this presenter with the view, so the view can call back into it as soon as
        // construction ends.
        mView.setPresenter(this);
        orderLoader = new OrderLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        mView = null;
        orderLoader.gcResource();
        orderLoader = null;
    }

    @Override
    public void getOrderList(final int beginIndex, final int pageSize) {
        // beginIndex and pageSize go to the loader unchanged; on success the whole response goes
        // to refreshUI, which decides how to display it.
        mSubscriptions.add(orderLoader.orderList(beginIndex, pageSize).subscribe(new Action1<OrderListBaseRsp>() {
            @Override
            public void call(OrderListBaseRsp orderListBaseRsp) {
                mView.refreshUI(orderListBaseRsp);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only HttpException leads to a view call; any other throwable reaches this
                // callback and is ignored.
                if (throwable instanceof HttpException) {
                    HttpException err = (HttpException) throwable;
                    String jsonErr = null;
                    try {
                        // Reading the error body may throw IOException, caught below, in which
                        // case the view gets no message.
                        jsonErr = err.response().errorBody().string();
                        // A null or blank body shows nothing at all, not even the generic failure
                        // text.
                        if (jsonErr != null && jsonErr.trim().length()>=1) {
                            Fault fault = new Gson().fromJson(jsonErr, Fault.class);
                            // A Fault whose isShow is false, or a null Fault, gets the generic
                            // loading_fail text instead of its own message.
                            if (null != fault && fault.isShow()) {
                                String msg = fault.getMessage();
                                if (msg != null && msg.trim().length()>=1) {
                                    mView.netError(msg);
                                }else {
                                    mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    @Override
    public String countWeekAndMonthDay(Long timeStamp) {
        // The split below reads parts 1 and 2 as month and day, so getTimeString must give at
        // least three dash-separated parts with a two-digit month in the middle.
        String time = CalendarUntil.getTimeString(timeStamp);
        // The returned index is matched against the Calendar weekday constants in getWeekString;
        // any other value gives an empty weekday.
        String week = getWeekString(CalendarUntil.getWeekIndexFristDay(time));

        String[] dateParts = time.split("-");
        String listDate = null;
        // Only "en", in any case, puts the weekday first. For parts "03" and "07", English gives
        // week + " " + mar_number + " 07". Every other language gives mar_number + "07日, " + week.
        // The day keeps its leading zero.
        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage()) ) {
            listDate = week + " " + getMonthString(dateParts[1])+" "+dateParts[2];
        }else {
            listDate = getMonthString(dateParts[1])+dateParts[2]+"日, "+week;
        }
        return listDate;
    }

    @Override
    public void cancelOrder(final String orderId, BigDecimal fine) {
        // The dialog is shown before the request, and both callbacks hide it.
        mView.notifyShowProgressDialog();
        mSubscriptions.add(orderLoader.cancelOrder(orderId, fine).subscribe(new Action1<BaseRsp>() {
            @Override
            public void call(BaseRsp baseRsp) {
                mView.notifyHideProgressDialog();
                // The code is compared as a string, so only the exact text "200" counts as
                // success; any other code shows cancel_fail.
                if ("200".equalsIgnoreCase(baseRsp.getCode())) {
                    mView.cancelOk(orderId);
                }else {
                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.cancel_fail));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Same Fault handling as in getOrderList.
                if (throwable instanceof HttpException) {
                    HttpException err = (HttpException) throwable;
                    String jsonErr = null;
                    try {
                        jsonErr = err.response().errorBody().string();
                        if (jsonErr != null && jsonErr.trim().length() >= 1) {
                            Fault fault = new Gson().fromJson(jsonErr, Fault.class);
                            if (null != fault && fault.isShow()) {
                                String msg = fault.getMessage();
                                if (msg != null && msg.trim().length()>=1) {
                                    mView.netError(msg);
                                }else {
                                    mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every error, HTTP or not and whether or not parsing failed, so the
                // dialog never stays up after an error.
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public void cancelOrderTrip(final String orderId) {
        // The answer leads to one of three outcomes: already cancelled, cancellable for a fine, or
        // not cancellable.
        mView.notifyShowProgressDialog();
        mSubscriptions.add(orderLoader.cancelOrderTrip(orderId).subscribe(new Action1<CancelOrderTripRsp>() {
            @Override
            public void call(CancelOrderTripRsp cancelOrderTripRsp) {
                if (cancelOrderTripRsp.getCancelled()) {//已经取消
                    mView.notifyHideProgressDialog();
                    mView.cancelOk(orderId);
                }else {
                    if (cancelOrderTripRsp.getCancelable()) { //需要付费
                        // Unlike the other two outcomes, this path leaves the progress dialog
                        // showing and hands the fine, exchange rate and currency to the view.
                        mView.cancelConditions(orderId, cancelOrderTripRsp.getFine(), cancelOrderTripRsp.getExchangeRate(), cancelOrderTripRsp.getCurrency());
                    }else {//不能取消
                        mView.notifyHideProgressDialog();
                        mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.order_not_cancel));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof HttpException) {
                    HttpException err = (HttpException) throwable;
                    String jsonErr = null;
                    try {
                        jsonErr = err.response().errorBody().string();
                        if (jsonErr != null && jsonErr.trim().length() >= 1) {
                            Fault fault = new Gson().fromJson(jsonErr, Fault.class);
                            if (null != fault && fault.isShow()) {
                                String msg = fault.getMessage();
                                if (msg != null && msg.trim().length()>=1) {
                                    mView.netError(msg);
                                }else {
                                    mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public void deleteOrder(final String orderId) {
        // Nothing is shown before this request, yet both callbacks call notifyHideProgressDialog.
        mSubscriptions.add(orderLoader.deleteOrder(orderId).subscribe(new Action1<BaseRsp>() {
            @Override
            public void call(BaseRsp baseRsp) {
                mView.notifyHideProgressDialog();
                if ("200".equalsIgnoreCase(baseRsp.getCode())) {
                    mView.deleteReult(orderId);
                }else {
                    // On a non-200 code the server's own message is preferred; a null or blank one
                    // falls back to delete_order_fail.
                    String msg = baseRsp.getMessage();
                    if (msg == null || msg.trim().length() <1) {
                        msg = AppApplication.getAppContext().getResources().getString(R.string.delete_order_fail);
                    }
                    mView.showToastMessage(msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof HttpException) {
                    HttpException err = (HttpException) throwable;
                    String jsonErr = null;
                    try {
                        jsonErr = err.response().errorBody().string();
                        if (jsonErr != null && jsonErr.trim().length() >= 1) {
                            Fault fault = new Gson().fromJson(jsonErr, Fault.class);
                            if (null != fault && fault.isShow()) {
                                String msg = fault.getMessage();
                                if (msg != null && msg.trim().length() >= 1) {
                                    mView.netError(msg);
                                }else {
                                    mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.netError(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public String createTimeDes(Long checkInTime, Long checkOutTime) {
        // Both timestamps go through countWeekAndMonthDay. The result reads local_time, in,
        // check-in day, then two spaces, out, check-out day, with one space between the other
        // pieces.
        return AppApplication.getAppContext().getResources().getString(R.string.local_time)+" "+AppApplication.getAppContext().getResources().getString(R.string.in)+" "+countWeekAndMonthDay(checkInTime)
                +"  "+ AppApplication.getAppContext().getResources().getString(R.string.out)+" "+countWeekAndMonthDay(checkOutTime);
    }

    /**
     * Switches on the Calendar weekday constants, SUNDAY through SATURDAY; any other value returns
     * an empty string.
     */
    private String getWeekString(int week) {
        switch (week) {
            case Calendar.SUNDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_sun);
            case Calendar.MONDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_mon);
            case Calendar.TUESDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_tue);
            case Calendar.WEDNESDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_wed);
            case Calendar.THURSDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_thu);
            case Calendar.FRIDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_fri);
            case Calendar.SATURDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_sat);
        }
        return "";
    }

    /**
     * Matches only two-digit, zero-padded months "01" to "12"; "3" or "" returns an empty string.
     */
    private String getMonthString(String month) {
        if ("01".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.jan_number);
        }else  if ("02".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.feb_number);
        }else  if ("03".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.mar_number);
        }else  if ("04".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.apr_number);
        }else  if ("05".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.may_number);
        }else  if ("06".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.june_number);
        }else  if ("07".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.july_number);
        }else  if ("08".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.aug_number);
        }else  if ("09".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.sept_number);
        }else  if ("10".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.oct_number);
        }else  if ("11".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.nov_number);
        }else  if ("12".equalsIgnoreCase(month)) {
            return AppApplication.getAppContext().getResources().getString(R.string.dec_number);
        }
        return "";
    }
}
