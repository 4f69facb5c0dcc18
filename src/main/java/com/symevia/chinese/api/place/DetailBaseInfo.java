/*
 * Read-only hotel detail: hotelImages and hotelFacilities as String arrays, names and addresses in
 * En and Cn forms, a BigDecimal commentScore, an int star, openningDate and lastDecorateDate
 * strings, summaryCn, hotelPlicy, check-in and check-out text, and a HotelGeoInfo. The getters
 * hand back the stored arrays themselves, so writing into the result of getHotelImages or
 * getHotelFacilities changes this object.
 */
package com.symevia.chinese.api.place;

import java.math.BigDecimal;

public class DetailBaseInfo {

    private String[] hotelImages;
    private String hotelNameEn;
    private String hotelNameCn;
    private String addressEn;
    private String addressCn;
    private BigDecimal commentScore;
    /**
     * star is a primitive int, so it reads 0 rather than null when never filled.
     */
    private int star;
    private String openningDate;
    private String lastDecorateDate;
    private String summaryCn;
    private String[] hotelFacilities;
    private String hotelPlicy;
    private String checkIn;
    private String checkOut;
    private HotelGeoInfo geoInfo;

    public String[] getHotelImages() {
        return hotelImages;
    }

    public String getHotelNameEn() {
        return hotelNameEn;
    }

    public String getHotelNameCn() {
        return hotelNameCn;
    }

    public String getAddressEn() {
        return addressEn;
    }

    public String getAddressCn() {
        return addressCn;
    }

    public BigDecimal getCommentScore() {
        return commentScore;
    }

    public int getStar() {
        return star;
    }

    public String getOpenningDate() {
        return openningDate;
    }

    public String getLastDecorateDate() {
        return lastDecorateDate;
    }

    public String getSummaryCn() {
        return summaryCn;
    }

    public String[] getHotelFacilities() {
        return hotelFacilities;
    }

    public String getHotelPlicy() {
        return hotelPlicy;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public HotelGeoInfo getGeoInfo() {
        return geoInfo;
    }
}
