/*
 * Serializable holder for a hotel's check-in text, check-out text and policy text. It is passed as
 * an Intent extra and as fragment arguments.
 */
package com.symevia.chinese.view.place.hotelpolicies;

import java.io.Serializable;

public class HotelPolicies implements Serializable {
    private String checkIn;
    /**
     * The policy body is rendered as HTML by HotelPoliciesFragment.
     */
    private String hotelPlicy;
    private String checkOut;

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getHotelPlicy() {
        return hotelPlicy;
    }

    public void setHotelPlicy(String hotelPlicy) {
        this.hotelPlicy = hotelPlicy;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }
}
