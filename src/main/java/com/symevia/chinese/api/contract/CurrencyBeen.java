/*
 * Serializable holder of a BigInteger id, a name and two BigDecimal amounts, ratePrice and
 * totlePrice. The class does no arithmetic: it does not derive totlePrice from ratePrice, so each
 * amount is only what its setter last stored, or null if it was never set.
 */
package com.symevia.chinese.api.contract;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class CurrencyBeen implements Serializable {

    private BigInteger id;
    private String name;
    private BigDecimal ratePrice;
    private BigDecimal totlePrice;

    public BigInteger getId() {
        return id;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(BigDecimal ratePrice) {
        this.ratePrice = ratePrice;
    }

    public BigDecimal getTotlePrice() {
        return totlePrice;
    }

    public void setTotlePrice(BigDecimal totlePrice) {
        this.totlePrice = totlePrice;
    }
}
