/*
 * Mutable holder of order-edit inputs: iHotelId, productId, the two dates, roomGroup, options and
 * roomTypeId as Strings, plus a BigDecimal price. Each getter returns exactly what its setter last
 * stored, with no parsing or checks, so the dates and options keep whatever text format the caller
 * used.
 */
package com.symevia.chinese.api.order;

import java.math.BigDecimal;

public class EditOrderReq {

    /**
     * The accessors are named getiHotelId and setiHotelId to match this field's spelling.
     */
    private String iHotelId;
    private String productId;
    private String checkInDate;
    private String checkOutDate;
    private String roomGroup;
    private String options;
    private String roomTypeId;
    /**
     * price is the only non-String field; a null price stays null through getPrice.
     */
    private BigDecimal price;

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

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
