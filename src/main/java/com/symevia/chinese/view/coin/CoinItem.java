/*
 * Describes one currency with its code, two names, a publishing system and an image URL, each a
 * plain string set and read through accessors.
 */
package com.symevia.chinese.view.coin;

/**
 * 币种实体类
 */
public class CoinItem {

    private String currency;
    private String cname;
    private String ename;
    private String publishSystem;
    /**
     * Stored exactly as given; nothing here checks or loads the URL.
     */
    private String imageUrl;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setPublishSystem(String publishSystem) {
        this.publishSystem = publishSystem;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
