/*
 * Serializable holder for the two hotel description texts, a last decorate date and an HTML
 * summary, so the pair can travel as an Intent extra and as fragment arguments.
 */
package com.symevia.chinese.view.place.hoteldescription;

import java.io.Serializable;

public class HotelDescription implements Serializable {

    private String lastDecorateDate;
    private String summaryCn;

    public String getLastDecorateDate() {
        return lastDecorateDate;
    }

    public void setLastDecorateDate(String lastDecorateDate) {
        this.lastDecorateDate = lastDecorateDate;
    }

    public String getSummaryCn() {
        return summaryCn;
    }

    public void setSummaryCn(String summaryCn) {
        this.summaryCn = summaryCn;
    }
}
