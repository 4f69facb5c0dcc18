/*
 * Carries the fields of a hotel detail request, all as strings: iHotelId, from, check-in and
 * check-out dates, roomGroup and options. Setters are declared for iHotelId, the two dates and
 * roomGroup; from and options only have getters, so nothing in this class assigns them.
 */
package com.symevia.chinese.api.place;

public class DetailReq {

    private String iHotelId;
    private String from;
    private String checkInDate;
    private String checkOutDate;
    private String roomGroup;
    private String options;

    public String getiHotelId() {
        return iHotelId;
    }

    public void setiHotelId(String iHotelId) {
        this.iHotelId = iHotelId;
    }

    public String getFrom() {
        return from;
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
}
