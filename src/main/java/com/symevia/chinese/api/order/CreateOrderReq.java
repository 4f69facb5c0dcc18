/*
 * Write-only request body for creating an order: hotel, room type and product ids, check-in and
 * check-out dates, amounts in two currencies with an exchange rate, contact details, room and bed
 * names, and the rooms with their travelers. The class computes and validates nothing; each setter
 * stores its argument as given, the two lists by reference.
 */
package com.symevia.chinese.api.order;

import java.math.BigDecimal;
import java.util.List;

public class CreateOrderReq {

    private String realCurrency;
    /**
     * These amounts are Strings while exchangeRate and both totals are BigDecimal, and the class
     * converts nothing between realCurrencyAmount, currencyAmount and exchangeRate; each holds
     * exactly what was set.
     */
    private String realCurrencyAmount;
    private String currencyAmount;
    private BigDecimal exchangeRate;
    private String hotelId;
    private String roomTypeId;
    private String productId;
    private String checkInDate;
    private String checkOutDate;
    private BigDecimal totalRoomPrice;
    private BigDecimal totalPayPrice;
    private String contactMobile;
    private String contactEmail;
    private String roomName;
    private String bedTypeName;
    private List<Room> rooms;
    /**
     * A list of lists: each inner list holds RoomTraveler entries, and nothing here ties its
     * length to rooms.
     */
    private List<List<RoomTraveler>> allTravelers;

    public void setRealCurrency(String realCurrency) {
        this.realCurrency = realCurrency;
    }

    public void setRealCurrencyAmount(String realCurrencyAmount) {
        this.realCurrencyAmount = realCurrencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setTotalRoomPrice(BigDecimal totalRoomPrice) {
        this.totalRoomPrice = totalRoomPrice;
    }

    public void setTotalPayPrice(BigDecimal totalPayPrice) {
        this.totalPayPrice = totalPayPrice;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setBedTypeName(String bedTypeName) {
        this.bedTypeName = bedTypeName;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public void setAllTravelers(List<List<RoomTraveler>> allTravelers) {
        this.allTravelers = allTravelers;
    }
}
