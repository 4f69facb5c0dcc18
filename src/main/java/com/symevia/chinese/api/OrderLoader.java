/*
 * Drives the hotel order flow against the order service: loading booking details for a room,
 * creating an order, listing, viewing, cancelling and deleting orders, and fetching payment URLs,
 * methods and bill numbers. Every public request method forwards its arguments to the matching
 * OrderService method and passes the Observable through the inherited observe. Two of them fill in
 * fixed or converted values first. The one service instance is made in the constructor and
 * released by gcResource, after which calls fail with a NullPointerException.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.order.BeeCloundNumberRsp;
import com.symevia.chinese.api.order.CancelOrderTripRsp;
import com.symevia.chinese.api.order.CreateOrderReq;
import com.symevia.chinese.api.order.CreateOrderRsp;
import com.symevia.chinese.api.order.EditOrderReq;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;
import com.symevia.chinese.api.order.OrderListBaseRsp;
import com.symevia.chinese.api.order.PayMenthodListRsp;
import com.symevia.chinese.api.place.DetailRsp;

import java.math.BigDecimal;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class OrderLoader extends BaseLoader {
    private OrderService mOrderService;

    public OrderLoader() {
        mOrderService = RetrofitManager.getInstance().create(OrderService.class);
    }

    @Override
    public void gcResource() {
        mOrderService = null;
    }


    /**
     * The eight EditOrderReq values are passed by position, so their order must match
     * OrderService.orderEditInfo. Seven of them are Strings, so swapping two still compiles but
     * sends wrong values. The price goes out as a query value, and any null field is left out of
     * the URL.
     */
    public Observable<DetailRsp> orderEditInfo(EditOrderReq editOrderReq) {
        return observe(mOrderService.orderEditInfo(editOrderReq.getiHotelId(), editOrderReq.getProductId(),
                editOrderReq.getCheckInDate(), editOrderReq.getCheckOutDate(), editOrderReq.getRoomGroup(),
                editOrderReq.getOptions(), editOrderReq.getRoomTypeId(), editOrderReq.getPrice()));
    }


    public Observable<CreateOrderRsp> createOrder(CreateOrderReq req) {
        return observe(mOrderService.createOrder(req));
    }


    /**
     * The int arguments are boxed, so offset and limit are always sent; for example, orderList(20,
     * 10) requests orderList?offset=20&limit=10 relative to the base URL.
     */
    public Observable<OrderListBaseRsp> orderList(int offset, int limit) {
        return observe(mOrderService.orderList(offset, limit));
    }

    public Observable<OrderDetailBaseRsp> orderDetail(String orderId) {
        return observe(mOrderService.orderDetail(orderId));
    }

    /**
     * The fine is sent as the fine query parameter alongside the order id; a null mFine leaves
     * that parameter out.
     */
    public Observable<BaseRsp> cancelOrder(String orderId, BigDecimal mFine) {
        return observe(mOrderService.cancelOrder(orderId, mFine));
    }

    public Observable<BaseRsp> deleteOrder(String orderId) {
        return observe(mOrderService.deleteOrder(orderId));
    }

    public Observable<CancelOrderTripRsp> cancelOrderTrip(String orderId) {
        return observe(mOrderService.cancelOrderTrip(orderId));
    }

    public Observable<BaseRsp> payUrl(String orderId) {
        return observe(mOrderService.payUrl(orderId));
    }

    /**
     * Fixes paymentSource to "android", so callers supply only the order id.
     */
    public Observable<PayMenthodListRsp> getGetPayWay(String orderId) {
        return observe(mOrderService.getGetPayWay(orderId, "android"));
    }

    /**
     * mAliPay becomes the paymentChannel parameter, and paymentSource is again fixed to "android".
     * paymentAmount is turned into text with BigDecimal.toString, which keeps its scale, so 100.50
     * is sent as "100.50", not "100.5". A null paymentAmount throws a NullPointerException here,
     * before any request is made.
     */
    public Observable<BeeCloundNumberRsp> getGetPayBcloundNumber(String orderId, String mAliPay
            , BigDecimal paymentAmount) {
        return observe(mOrderService.getGetPayBcloundNumber
                (orderId, mAliPay, "android", paymentAmount.toString()));
    }

    public interface OrderService {
        //获取预定信息
        @GET("orderservice/hotel/booking")
        Observable<DetailRsp> orderEditInfo(@Query("iHotelId") String iHotelId,
                                            @Query("productId") String productId,
                                            @Query("checkInDate") String checkInDate,
                                            @Query("checkOutDate") String checkOutDate,
                                            @Query("roomGroup") String roomGroup,
                                            @Query("options") String options,
                                            @Query("roomTypeId") String roomTypeId,
                                            @Query("price") BigDecimal price);

        //创建订单信息
        @POST("orderservice/hotel/orderCreate")
        Observable<CreateOrderRsp> createOrder(@Body CreateOrderReq req);

        //查看订单列表
        @GET("orderservice/hotel/orderList")
        Observable<OrderListBaseRsp> orderList(@Query("offset") Integer offset, @Query("limit") Integer limit);

        //订单详情
        @GET("orderservice/hotel/orderDetail")
        Observable<OrderDetailBaseRsp> orderDetail(@Query("orderId") String orderId);

        //订单取消
        @GET("orderservice/hotel/orderCancel")
        Observable<BaseRsp> cancelOrder(@Query("orderId") String orderId, @Query("fine") BigDecimal fine);

        //订单删除
        @DELETE("orderservice/hotel/orderDelete")
        Observable<BaseRsp> deleteOrder(@Query("orderId") String orderId);

        //订单取消提示信息获取
        @GET("orderservice/hotel/orderCancelTip")
        Observable<CancelOrderTripRsp> cancelOrderTrip(@Query("orderId") String orderId);

        //订单支付
        @GET("orderservice/hotel/payment")
        Observable<BaseRsp> payUrl(@Query("orderId") String orderId);

        //根据订单号获取支付方式列表
        @GET("orderservice/tripio/payments/methods")
        Observable<PayMenthodListRsp> getGetPayWay(@Query("orderId") String orderId
                , @Query("paymentSource") String paymentSource);

        //根据订单号获取BcloundNumber
        @GET("orderservice/tripio/payments/beecloud/billno")
        Observable<BeeCloundNumberRsp> getGetPayBcloundNumber
        (@Query("orderId") String orderId, @Query("paymentChannel") String paymentChannel
                , @Query("paymentSource") String paymentSource, @Query("paymentAmount") String paymentAmount);


    }

}
