/*
 * One order row: orderId, an int orderStatus, a BigDecimal totalPrice, check-in and check-out date
 * strings, and the hotel's OrderDetailHotelInfo. Only orderStatus has a setter, so it is the one
 * field code outside the class can change in place.
 */
package com.symevia.chinese.api.order;

import java.math.BigDecimal;

public class OrderListItemInfo {

    private String orderId;
    private int orderStatus;
    private BigDecimal totalPrice;
    private String checkInDate;
    private String checkOutDate;
    private OrderDetailHotelInfo hotelInfo;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public OrderDetailHotelInfo getHotelInfo() {
        return hotelInfo;
    }
}
