/*
 * Pairs an int count with a list of HotelInfo entries; both are read through getters.
 */
package com.symevia.chinese.api.place;

import java.util.List;

public class Hotels {

    private int count;
    private List<HotelInfo> hotels;

    public int getCount() {
        return count;
    }

    public List<HotelInfo> getHotels() {
        return hotels;
    }
}
