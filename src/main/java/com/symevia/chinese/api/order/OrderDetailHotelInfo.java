/*
 * Read-only hotel name in two forms, hotelName and hotelNameEN, each null unless filled from
 * outside.
 */
package com.symevia.chinese.api.order;

public class OrderDetailHotelInfo {

    private String hotelName;
    private String hotelNameEN;
    private String hotelPhone;
    private String hotelAddress;

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelNameEN() {
        return hotelNameEN;
    }
}
