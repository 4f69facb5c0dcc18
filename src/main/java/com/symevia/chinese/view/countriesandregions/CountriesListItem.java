/*
 * Holds one country or region entry: a numeric code plus three strings, filled through setters.
 */
package com.symevia.chinese.view.countriesandregions;

/**
 * 国家和地区区号实体类
 */
public class CountriesListItem {

    /**
     * Primitive int, so an entry whose code was never set reads as 0, not null.
     */
    private int code;
    private String describe;
    private String en;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
