/*
 * Collects the hotel, product, room type, room group, price and stay dates needed to fill in an
 * order. Being Serializable, it can be written out whole, and each field is set and read
 * independently of the others.
 */
package com.symevia.chinese.view.place.bookinformation;

import java.io.Serializable;

/**
 * 填写订单所需的酒店、产品、日期与房间组合
 */
public class EditOrderBeen implements Serializable {

    private String iHotelId;
    private String productId;
    /**
     * Boxed Longs, so an unset check-in or check-out date is null, not 0.
     */
    private Long checkInDate;
    private Long checkOutDate;
    private String mRoomGroup;
    private String roomTypeId;
    /**
     * The price is kept as text, so no arithmetic or rounding happens here.
     */
    private String price;

    public String getiHotelId() {
        return iHotelId;
    }

    public void setiHotelId(String iHotelId) {
        this.iHotelId = iHotelId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Long getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(Long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public Long getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(Long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getmRoomGroup() {
        return mRoomGroup;
    }

    public void setmRoomGroup(String mRoomGroup) {
        this.mRoomGroup = mRoomGroup;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
