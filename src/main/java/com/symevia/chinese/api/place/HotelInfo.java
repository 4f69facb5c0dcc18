/*
 * Describes one hotel entry: hotelId, hotelNameCn, hotelNameEn, hotelImage, star and lowestPrice
 * as BigDecimal, plus a nested HotelCommentInfo holding the score and a HotelGeoInfo holding the
 * coordinates. Every field is private with a getter and no setter, so the class is read-only from
 * outside.
 */
package com.symevia.chinese.api.place;

import java.math.BigDecimal;

public class HotelInfo {

    private String hotelId;
    private String hotelNameCn;
    private String hotelNameEn;
    private String hotelImage;
    private BigDecimal star;
    private BigDecimal lowestPrice;
    private HotelCommentInfo commentInfo;
    private HotelGeoInfo geoInfo;

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelNameCn() {
        return hotelNameCn;
    }

    public String getHotelNameEn() {
        return hotelNameEn;
    }

    public String getHotelImage() {
        return hotelImage;
    }

    public BigDecimal getStar() {
        return star;
    }

    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public HotelCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public HotelGeoInfo getGeoInfo() {
        return geoInfo;
    }
}
