/*
 * Read-only cancellation answer: flags cancelled and cancelable, a BigDecimal fine, and
 * exchangeRate and currency as plain strings. Both booleans read false when never set.
 */
package com.symevia.chinese.api.order;

import java.math.BigDecimal;

public class CancelOrderTripRsp {

    private boolean cancelled;
    private boolean cancelable;
    private BigDecimal fine;
    private String exchangeRate;
    private String currency;

    public boolean getCancelled() {
        return cancelled;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public BigDecimal getFine() {
        return fine;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }
}
