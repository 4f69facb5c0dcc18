/*
 * Pairs a presenter that loads an order, formats stay dates and runs a two-step cancel with a view
 * that renders the loaded order, shows the cancel fee for confirmation and reports a finished
 * cancellation; the fragment and presenter in this package implement the two sides.
 */
package com.symevia.chinese.view.order.pay.detail;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;

import java.math.BigDecimal;

public class OrderPayDetailContract {


    public interface PresenterOrderPayDetail extends BasePresenter {


        void orderDetail(String orderId);

        String countWeekAndMonthDay(long timeMillis);

        void cancelOrder(String orderId, BigDecimal price);


        void cancelOrderTrip(String orderId);

        String createTimeDes(Long checkInTime, Long checkOutTime);

    }


    public interface ViewOrderPayDetail extends BaseView<PresenterOrderPayDetail> {

        void refreshUI(OrderDetailBaseRsp orderDetailBaseRsp);

        void cancelOk(String orderId);

        //取消条件
        void cancelConditions(String orderId, BigDecimal price, String exchangeRate, String currency);
    }


}
