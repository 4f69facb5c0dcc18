/*
 * Holds one cancellation or refund window of a bookable product: start and end dates, local-time
 * variants of both, a refundable marker and a customer charge. All of it is reached through plain
 * getters and setters. It implements Serializable, and every field is a String or a BigDecimal,
 * both of which are serializable themselves.
 */
package com.symevia.chinese.api.place;

import java.io.Serializable;
import java.math.BigDecimal;

public class CancellationList implements Serializable {
    /**
     * startDate : 某日前
     * refundable : 可退
     * customerPrice : 费用
     */
    private String startDate;
    /**
     * Every date is a plain String, so no format is parsed or checked here. Any rule that the
     * start comes before the end is left to whoever fills the object.
     */
    private String endDate;
    private String localStartDate;
    private String localEndDate;
    private String refundable;
    private BigDecimal customerPrice;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLocalStartDate() {
        return localStartDate;
    }

    public void setLocalStartDate(String localStartDate) {
        this.localStartDate = localStartDate;
    }

    public String getLocalEndDate() {
        return localEndDate;
    }

    public void setLocalEndDate(String localEndDate) {
        this.localEndDate = localEndDate;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }
}
