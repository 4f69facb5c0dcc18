/*
 * Carries one BigDecimal rate with a getter and no setter.
 */
package com.symevia.chinese.api.rateConvert;

import java.math.BigDecimal;

public class RateRsp {

    private BigDecimal rate;

    public BigDecimal getRate() {
        return rate;
    }
}
