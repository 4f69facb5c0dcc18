/*
 * Groups suggestion results into two lists, SugInfoCity entries and SugInfoHotel entries, each
 * stored and returned by reference.
 */
package com.symevia.chinese.api.place;

import java.util.List;

public class SugInfo {
    private List<SugInfoCity> city;
    private List<SugInfoHotel> hotel;

    public List<SugInfoCity> getCity() {
        return city;
    }

    public void setCity(List<SugInfoCity> city) {
        this.city = city;
    }

    public List<SugInfoHotel> getHotel() {
        return hotel;
    }

    public void setHotel(List<SugInfoHotel> hotel) {
        this.hotel = hotel;
    }
}
