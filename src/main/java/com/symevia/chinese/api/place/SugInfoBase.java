/*
 * Wraps a single SugInfo under the data field.
 */
package com.symevia.chinese.api.place;

public class SugInfoBase {
    private SugInfo data;

    public SugInfo getData() {
        return data;
    }

    public void setData(SugInfo data) {
        this.data = data;
    }
}
