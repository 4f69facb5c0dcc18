package com.symevia.chinese.view.order.pay.list;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.order.OrderListBaseRsp;

import java.math.BigDecimal;

/**
 * Pairs the order list presenter with its view. The fragment implements ViewOrderList, and the
 * presenter is handed to it through setPresenter.
 */
public class OrderListContract {

    public interface PresenterOrderList extends BasePresenter {

        /**获取订单列表
         * @param offset 开启位置
         * @param limit  记录数
         */
        public void getOrderList(int offset,int limit);

        /**创建订单时间描述信息
         *
         * @param checkInTime   入住时间
         * @param checkOutTime  离店时间
         * @return
         */
        public String createTimeDes(Long checkInTime,Long checkOutTime);



        /**计算入住距离今天的天数
         *
         * @param checkInTime  入住时间
         * @return
         */
        public String countWeekAndMonthDay(Long checkInTime);

        //删除订单
        public void deleteOrder(String orderId);

        //检查是否能取消订单
        public void cancelOrderTrip(String orderId);

        /**
         * 取消订单
         * @param orderId
         * @param fine  罚款费用
         */
        public void cancelOrder(String orderId,BigDecimal fine);
    }

    public interface ViewOrderList extends BaseView<PresenterOrderList> {



        /**刷新UI列表
         *
         */
        public void refreshUI(OrderListBaseRsp orderListBaseRsp);

        //取消请求
        public void cancelOk(String orderId);

        /**
         * Carries the fine together with the rate and currency used to show it. The fragment
         * multiplies fine by rate for the confirmation text.
         */
        public void cancelConditions(String orderId,BigDecimal fine,String rate, String currency);

        public void deleteReult(String orderId);

        public void netError(String msg);


    }


}
