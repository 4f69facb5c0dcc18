package com.symevia.chinese.view.order.detail;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情实体类
 */
public class DetailInfo implements Serializable {

    private String nightNumber;
    private String checkIn;
    private String checkOut;
    private String inDate;
    private List<GuestInfo> guests;

    public String getNightNumber() {
        return nightNumber;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getInDate() {
        return inDate;
    }

    public List<GuestInfo> getGuests() {
        return guests;
    }
}
