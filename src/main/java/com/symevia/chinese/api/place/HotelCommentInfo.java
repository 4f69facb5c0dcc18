/*
 * Wraps one BigDecimal score, readable through a getter; the class declares no setter.
 */
package com.symevia.chinese.api.place;

import java.math.BigDecimal;

public class HotelCommentInfo {

    private BigDecimal score;

    public BigDecimal getScore() {
        return score;
    }
}
