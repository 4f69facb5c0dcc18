/*
 * Holds the id and the local and English names of one default city for the home page, all strings
 * passed through plain setters and getters.
 */
package com.symevia.chinese.view.home;

/**
 * 首页默认城市实体类
 */
public class HomeDefultCity {

    private String cityId;
    private String cityName;
    private String cityEnName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }
}
