/*
 * Holds a longitude and latitude as BigDecimal values, each readable through a getter and not
 * assigned within this class.
 */
package com.symevia.chinese.api.place;

import java.math.BigDecimal;

public class HotelGeoInfo {

    private BigDecimal longitude;
    private BigDecimal latitude;

    public BigDecimal getLongitude() {
        return longitude;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }
}
