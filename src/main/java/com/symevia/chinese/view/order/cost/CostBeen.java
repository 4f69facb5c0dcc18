/*
 * Carries one order's cost breakdown as a Serializable bean, so CostDetailActivity can pass it
 * through an Intent extra and fragment arguments. All fields are object types that default to
 * null. CostDetailFragment treats a null otherPrice or addPersonPrice as zero but reads the other
 * prices as given.
 */
package com.symevia.chinese.view.order.cost;

import java.io.Serializable;
import java.math.BigDecimal;

public class CostBeen implements Serializable{
    private Integer night;
    private Integer roomNumber;
    /**
     * CostDetailFragment prints this with toString and has no fallback for it, so it must be set
     * before the cost screen opens.
     */
    private BigDecimal roomNightPrice;
    private BigDecimal otherPrice;
    private BigDecimal addPersonPrice;
    /**
     * Stored as given, not computed from the other prices here; the fragment prints it directly
     * and needs it non-null.
     */
    private BigDecimal totlePrice;
    /**
     * Neither currency nor exchangeRate is read by CostDetailFragment.
     */
    private String currency;
    private BigDecimal exchangeRate;

    public Integer getNight() {
        return night;
    }

    public void setNight(Integer night) {
        this.night = night;
    }

    public Integer getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(Integer roomNumber) {
        this.roomNumber = roomNumber;
    }

    public BigDecimal getRoomNightPrice() {
        return roomNightPrice;
    }

    public void setRoomNightPrice(BigDecimal roomNightPrice) {
        this.roomNightPrice = roomNightPrice;
    }

    public BigDecimal getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(BigDecimal otherPrice) {
        this.otherPrice = otherPrice;
    }

    public BigDecimal getAddPersonPrice() {
        return addPersonPrice;
    }

    public void setAddPersonPrice(BigDecimal addPersonPrice) {
        this.addPersonPrice = addPersonPrice;
    }

    public BigDecimal getTotlePrice() {
        return totlePrice;
    }

    public void setTotlePrice(BigDecimal totlePrice) {
        this.totlePrice = totlePrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
