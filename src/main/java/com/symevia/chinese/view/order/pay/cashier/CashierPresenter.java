/*
 * Presenter for the cashier screen: it loads an order's details, its payment methods, a payment
 * URL and a payment number through OrderLoader, and starts Alipay or WeChat payments through
 * BCPay. The constructor registers the presenter with its view. Each network request is an Rx
 * subscription kept in one CompositeSubscription; results go to the view, and HTTP error bodies
 * are parsed as Fault JSON into toast messages. Both payment starters report through the shared
 * bcCallback. gcResource must be the last call, because it nulls both the view and the loader.
 */
package com.symevia.chinese.view.order.pay.cashier;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.valrodor.libary.net.Fault;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.BaseRsp;
import com.symevia.chinese.api.OrderLoader;
import com.symevia.chinese.api.order.BeeCloundNumberRsp;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;
import com.symevia.chinese.api.order.PayMenthodListRsp;
import com.symevia.chinese.api.order.PayMenthodRsp;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 收银台
 */

public class CashierPresenter implements CashierContract.PresenterCashier {
    /**
     * Set in the constructor and cleared by gcResource; every success, error and payment callback
     * reads it.
     */
    private CashierContract.ViewCashier mView;
    /**
     * Holds every request subscription so that gcResource can cancel them together. A
     * CompositeSubscription that has been unsubscribed cancels anything added later straight away,
     * so the presenter cannot be reused after gcResource.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private OrderLoader mLoadService;


    /**
     * setPresenter runs before mLoadService is created, so a presenter call made by the view
     * inside setPresenter would find the loader still null.
     */
    public CashierPresenter(CashierContract.ViewCashier mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mLoadService = new OrderLoader();
    }


    /**
     * Unsubscribing comes before nulling mView so that no pending request callback runs against
     * the cleared view. After this, any request method throws because mLoadService is null.
     */
    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        mView = null;

        mLoadService.gcResource();
        mLoadService = null;

    }


    @Override
    public void orderDetail(String orderNo) {
        // The progress dialog shown here is hidden on both the success path and the error path.
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.orderDetail(orderNo).subscribe(new Action1<OrderDetailBaseRsp>() {
            @Override
            public void call(OrderDetailBaseRsp orderDetailBaseRsp) {
                mView.notifyHideProgressDialog();
                mView.refreshUI(orderDetailBaseRsp);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only non-2xx HTTP errors produce a message. Any other Throwable, such as a
                // failed connection, just hides the dialog without a toast.
                if (throwable instanceof HttpException) {
                    // We had non-2xx http error
                    HttpException httpException = (HttpException) throwable;

                    try {
                        String str = httpException.response().errorBody().string();

                        // An empty or blank error body shows no toast at all here, unlike
                        // getGetPayWay and getGetPayBcloundNumber, which fall back to a generic
                        // message.
                        if (str != null && str.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(str, Fault.class);
                            // A Fault that parses but has isShow false gets the generic
                            // loading_fail text instead of the server's message.
                            if (null != fault && fault.isShow()) {

                                String msg = fault.getMessage();

                                if (msg != null && msg.trim().length() >= 1) {
                                    mView.showToastMessage(msg);
                                } else {
                                    mView.showToastMessage(AppApplication.getAppContext()
                                            .getResources().getString(R.string.loading_fail));
                                }
                            } else {
                                mView.showToastMessage(AppApplication.getAppContext()
                                        .getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                        // Read or parse failures are only logged, and the dialog is still hidden
                        // below.
                        e.printStackTrace();
                    }
                }

                mView.notifyHideProgressDialog();
            }
        }));
    }

    /**
     * Builds text of the form weekday name + "," + month name + " " + day. For example, if the
     * time string's second and third "-"-separated parts are "03" and "05", and CalendarUntil
     * gives weekday index 2, the result is the week_mon string + "," + the mar string + " 05".
     */
    @Override
    public String countWeekAndMonthDay(long time) {
        String timeStr = CalendarUntil.getTimeString(time);
        int index = CalendarUntil.getWeekIndexFristDay(timeStr);
        String week = getWeekString(index);

        // The code needs at least three "-"-separated parts, or date[2] throws. The month part
        // must be a two-digit string such as "03", or getMonthString returns "".
        String[] date = timeStr.split("-");
        return week + "," + getMonthString(date[1]) + " " + date[2];
    }

    @Override
    public void payNowUrl(String url) {
        mView.notifyShowProgressDialog();


        // The response body must deserialize to a Map whose "url" entry is a String. That value is
        // passed as-is to gotoPay.
        mSubscriptions.add(mLoadService.payUrl(url).subscribe(new Action1<BaseRsp>() {
            @Override
            public void call(BaseRsp baseRsp) {
                mView.notifyHideProgressDialog();

                Map payUrl = (Map) baseRsp.getBody();
                mView.gotoPay((String) payUrl.get("url"));

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof HttpException) {
                    // We had non-2xx http error
                    HttpException httpException = (HttpException) throwable;

                    try {
                        String str = httpException.response().errorBody().string();

                        if (str != null && str.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(str, Fault.class);
                            if (null != fault && fault.isShow()) {

                                String msg = fault.getMessage();

                                if (msg != null && msg.trim().length() >= 1) {
                                    mView.showToastMessage(msg);
                                } else {
                                    mView.showToastMessage(AppApplication.getAppContext()
                                            .getResources().getString(R.string.loading_fail));
                                }
                            } else {
                                mView.showToastMessage(AppApplication.getAppContext()
                                        .getResources().getString(R.string.loading_fail));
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
    public void getGetPayWay(String orderNo) {
            // No progress dialog is shown for this request, and success does not hide one, but the
            // error path below still calls notifyHideProgressDialog.
            mSubscriptions.add(mLoadService.getGetPayWay(orderNo).subscribe(new Action1<PayMenthodListRsp>() {
                @Override
                public void call(PayMenthodListRsp baseRsp) {
                    mView.refreshPayMenthod(baseRsp);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof HttpException) {
                        // We had non-2xx http error
                        HttpException httpException = (HttpException) throwable;

                        try {
                            String str = httpException.response().errorBody().string();

                            if (str != null && str.trim().length() >= 1) {
                                Gson gson = new Gson();
                                Fault fault = gson.fromJson(str, Fault.class);
                                if (null != fault && fault.isShow()) {

                                    String msg = fault.getMessage();

                                    if (msg != null && msg.trim().length() >= 1) {
                                        mView.showToastMessage(msg);
                                    } else {
                                        mView.showToastMessage(AppApplication.getAppContext()
                                                .getResources().getString(R.string.loading_pay_menthod_fail));
                                    }
                                } else {
                                    mView.showToastMessage(AppApplication.getAppContext()
                                            .getResources().getString(R.string.loading_pay_menthod_fail));
                                }
                            }else{
                                mView.showToastMessage(AppApplication.getAppContext()
                                        .getResources().getString(R.string.loading_pay_menthod_fail));
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }

                    mView.notifyHideProgressDialog();
                }
            }));
    }

    /**
     * Splits the methods into two groups: those whose positive quota is below the order amount are
     * flagged over-run and moved after the rest. Order within each group is kept. Example with
     * amount 500: A (quota null), B (200), C (1000) and D (0) become A, C, D, B, with only B
     * flagged. The passed objects' overRun flags are changed in place.
     */
    @Override
    public List<PayMenthodRsp> sortPaymentList(List<PayMenthodRsp> srcList, BigDecimal amount) {
        List<PayMenthodRsp> dstNormalList = new ArrayList<>();
        List<PayMenthodRsp> dstOverRunList = new ArrayList<>();

        // 2. 加入标识
        for (PayMenthodRsp rsp : srcList) {
            BigDecimal quantoAmount = new BigDecimal("0");
            if (rsp.getQuotaAmount() == null) {
                quantoAmount = new BigDecimal("0");
            } else {
                quantoAmount = rsp.getQuotaAmount();
            }
            // 交易金额大于限额
            if (quantoAmount.compareTo(new BigDecimal("0")) > 0 && quantoAmount.compareTo(amount) < 0) {
                rsp.setOverRun(true);
                dstOverRunList.add(rsp);
            } else {
                rsp.setOverRun(false);
                dstNormalList.add(rsp);
            }
        }

        // 3. 超限的项目需要至于列表最下面
        dstNormalList.addAll(dstOverRunList);

        return dstNormalList;
    }

    @Override
    public void getGetPayBcloundNumber(String orderNo, String payType, BigDecimal payAmount) {

        // Same error handling as getGetPayWay, with its own fallback text. The number returned on
        // success goes to the view and is not kept here.
        mSubscriptions.add(mLoadService.getGetPayBcloundNumber(orderNo, payType, payAmount).subscribe(new Action1<BeeCloundNumberRsp>() {
            @Override
            public void call(BeeCloundNumberRsp baseRsp) {
                mView.refreshBeeCloundNumber(baseRsp);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof HttpException) {
                    // We had non-2xx http error
                    HttpException httpException = (HttpException) throwable;

                    try {
                        String str = httpException.response().errorBody().string();

                        if (str != null && str.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(str, Fault.class);
                            if (null != fault && fault.isShow()) {

                                String msg = fault.getMessage();

                                if (msg != null && msg.trim().length() >= 1) {
                                    mView.showToastMessage(msg);
                                } else {
                                    mView.showToastMessage(AppApplication.getAppContext()
                                            .getResources().getString(R.string.loading_pay_number_fail));
                                }
                            } else {
                                mView.showToastMessage(AppApplication.getAppContext()
                                        .getResources().getString(R.string.loading_pay_number_fail));
                            }
                        }  else{
                            // Blank error bodies also fall back to the loading_pay_number_fail
                            // message.
                            mView.showToastMessage(AppApplication.getAppContext()
                                    .getResources().getString(R.string.loading_pay_number_fail));
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }

                mView.notifyHideProgressDialog();
            }
        }));
    }

    /**
     * The title is cut to its first 15 characters. The fee is multiplied by 100 and converted with
     * intValue, which drops any remaining fraction: 12.345 becomes 1234.5 and then 1234. The
     * outcome arrives in bcCallback.
     */
    @Override
    public void goAlipay(Context context, String tradeNo, String paymentName , BigDecimal totalFee) {
        if(paymentName.length() > 15) {
            paymentName = paymentName.substring(0,15);
        }

        totalFee = totalFee.multiply(new BigDecimal("100"));
        BCPay.getInstance(context).reqAliPaymentAsync(
                paymentName, totalFee.intValue(), tradeNo, null, bcCallback);
    }


    /**
     * The title and fee follow the same 15-character and ×100 intValue rules as goAlipay. No
     * payment is requested unless BCPay reports WeChat as both installed and payment-capable.
     */
    @Override
    public void goWeixinPay(Context context, String tradeNo, String paymentName, BigDecimal totalFee) {
        if(paymentName.length() > 15) {
            paymentName = paymentName.substring(0,15);
        }
        totalFee = totalFee.multiply(new BigDecimal("100"));

        if (BCPay.isWXAppInstalledAndSupported()  &&
                BCPay.isWXPaySupported()) {
            BCPay.PayParams payParams = new BCPay.PayParams();
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
            payParams.billTitle =  paymentName;
            payParams.billTotalFee = totalFee.intValue();
            payParams.billNum = tradeNo;

            BCPay.getInstance(context).reqPaymentAsync(payParams, bcCallback);
        }else{
            mView.showToastMessage(AppApplication.getAppContext()
                    .getResources().getString(R.string.no_wechat));
        }
    }


    /**
     * Shared by goAlipay and goWeixinPay. An error code of 0 leads to no view call here, whether
     * or not the result carries HTML. Any other code is turned into a toast chosen by the result
     * string.
     */
    BCCallback bcCallback = new BCCallback() {
        public void done(BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult)bcResult;
            if (bcPayResult.getErrCode() == 0) {
                String html = bcPayResult.getHtml();
                if (html != null && html.trim().length() > 0) {
                    return;
                }
            } else {

                // 支付取消、未知、失败
                final String result = bcPayResult.getResult();
                // CANCEL, FAIL and UNKNOWN each have their own text, and FAIL adds BCPay's detail
                // info after a colon. Any other result string gets pay_fail_reason_3.
                if (result.equals("CANCEL")) {
                    mView.showToastMessage(AppApplication.getAppContext()
                            .getResources().getString(R.string.pay_fail_reason_1));
                } else if (result.equals("FAIL")) {
                    String message = AppApplication.getAppContext()
                            .getResources().getString(R.string.pay_fail) + ":" + bcPayResult.getDetailInfo();

                    mView.showToastMessage(message);
                } else if (result.equals("UNKNOWN")) {
                    mView.showToastMessage(AppApplication.getAppContext()
                            .getResources().getString(R.string.pay_fail_reason_2));
                } else {
                    mView.showToastMessage(AppApplication.getAppContext()
                            .getResources().getString(R.string.pay_fail_reason_3));
                }


            }

        }
    };



    /**
     * Uses 1 for Sunday through 7 for Saturday, the same numbering as java.util.Calendar's
     * DAY_OF_WEEK. Any other index returns an empty string.
     */
    private String getWeekString(int index) {
        String outStr = "";

        switch (index) {
            case 1:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_sun);
                break;

            case 2:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_mon);
                break;

            case 3:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_tue);
                break;

            case 4:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_wed);
                break;

            case 5:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_thu);
                break;

            case 6:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_fri);
                break;

            case 7:
                outStr = AppApplication.getAppContext()
                        .getResources().getString(R.string.week_sat);
                break;
        }

        return outStr;
    }


    /**
     * Matches only the exact two-digit strings "01" to "12", so "3" or "003" return an empty
     * string. The case-insensitive comparison makes no difference for digits.
     */
    private String getMonthString(String str) {
        String outStr = "";

        if ("01".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.jan);
        } else if ("02".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.feb);
        } else if ("03".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.mar);
        } else if ("04".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.apr);
        } else if ("05".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.may);
        } else if ("06".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.june);
        } else if ("07".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.july);
        } else if ("08".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.aug);
        } else if ("09".equalsIgnoreCase(str)) {
            outStr =  AppApplication.getAppContext().getResources().getString(R.string.sept);
        } else if ("10".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.oct);
        } else if ("11".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.nov);
        } else if ("12".equalsIgnoreCase(str)) {
            outStr = AppApplication.getAppContext().getResources().getString(R.string.dec);
        }

        return outStr;
    }


}
