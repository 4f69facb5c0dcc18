/*
 * Turns an order detail response into display values computed once in the constructor: a
 * night-count label, the check-in and check-out dates as given, a formatted creation time and one
 * GuestInfo per traveler. Everything is read-only afterwards.
 */
package com.symevia.chinese.view.order.detail;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.order.OrderDetailRsp;

import java.io.Serializable;
import java.util.ArrayList;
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

    /**
     * The stay of an order's detail; inDate is the day the order was made, and the contact phone
     * and email go with the first traveler.
     */
    public DetailInfo(OrderDetailRsp order) {
        // Subtracts one from the CalendarUntil.countDay result over the two dates, then appends
        // the localized night word after a space.
        nightNumber = (CalendarUntil.countDay(order.getCheckInDate(), order.getCheckOutDate()) - 1) + " "
                + AppApplication.getAppContext().getString(R.string.night);
        checkIn = order.getCheckInDate();
        checkOut = order.getCheckOutDate();
        inDate = CalendarUntil.getTimeString(order.getCreateTime());
        guests = new ArrayList<>();
        // The null check is part of the loop condition, so an order without travelers leaves
        // guests empty instead of failing; guest order follows the traveler array.
        for (int i = 0; order.getTravelers() != null && i < order.getTravelers().length; i++) {
            guests.add(i == 0 ? new GuestInfo(order.getTravelers()[i], order.getContactMobile(), order.getEmail())
                    : new GuestInfo(order.getTravelers()[i], null, null));
        }
    }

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
