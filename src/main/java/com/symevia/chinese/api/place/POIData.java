/*
 * Carries a point of interest's Chinese and English names as two independent Strings, with plain
 * accessors and no validation.
 */
package com.symevia.chinese.api.place;

public class POIData {
    private String poiNameCn;
    private String poiNameEn;

    public String getPoiNameCn() {
        return poiNameCn;
    }

    public void setPoiNameCn(String poiNameCn) {
        this.poiNameCn = poiNameCn;
    }

    public String getPoiNameEn() {
        return poiNameEn;
    }

    public void setPoiNameEn(String poiNameEn) {
        this.poiNameEn = poiNameEn;
    }
}
