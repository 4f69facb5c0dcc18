/*
 * Defines the contract between the cashier view and its presenter. The presenter loads the order
 * detail, the payment methods and a bill number. It reports back through refreshUI,
 * refreshPayMenthod, refreshBeeCloundNumber, errorMsg and gotoPay, while the view passes the
 * user's choices in.
 */
package com.symevia.chinese.view.order.pay.cashier;

import android.content.Context;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.order.BeeCloundNumberRsp;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;
import com.symevia.chinese.api.order.PayMenthodListRsp;
import com.symevia.chinese.api.order.PayMenthodRsp;

import java.math.BigDecimal;
import java.util.List;

public class CashierContract {

    public interface ViewCashier extends BaseView<PresenterCashier> {
        //刷新UI
        void refreshUI(OrderDetailBaseRsp orderDetailBaseRsp);
        //显示错误信息等
        void errorMsg(String errorMsg);
        //跳转服务器的支付界面
        void gotoPay(String payNowUrl);

        void refreshPayMenthod(PayMenthodListRsp payMenthodListRsp);

        void refreshBeeCloundNumber(BeeCloundNumberRsp beeCloundNumberRsp);
    }

    public interface PresenterCashier extends BasePresenter {

        String countWeekAndMonthDay(long timeMillis);

        void payNowUrl(String payNowUrl);

        void orderDetail(String orderId);

        void getGetPayWay(String orderId);

        /**
         * Takes the order amount alongside the list; the fragment uses the returned list as
         * display order and preselects its first entry.
         */
        List<PayMenthodRsp> sortPaymentList(List<PayMenthodRsp> paymentList, BigDecimal orderAmount);

        /**
         * The result comes back through refreshBeeCloundNumber on the view.
         */
        void getGetPayBcloundNumber(final String orderId, final String paymentCode, final BigDecimal orderAmount);

        void goAlipay(Context context,String orderId, String body, BigDecimal orderAmount);

        void goWeixinPay(Context context,final String orderId, final String body, final BigDecimal orderAmount);
    }

}
