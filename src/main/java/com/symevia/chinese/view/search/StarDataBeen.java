/*
 * Carries the star level, ranking and a minimum and maximum price as one Serializable filter. The
 * fields are independent, so nothing here keeps minRate at or below maxRate.
 */
package com.symevia.chinese.view.search;

import java.io.Serializable;

/**
 * 星级价格筛选条件实体类
 */
public class StarDataBeen implements Serializable {

    private String hotelStar;
    private Integer rankType;
    /**
     * Boxed Integers, so either price bound can be left null.
     */
    private Integer minRate;
    private Integer maxRate;

    public String getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
    }

    public Integer getRankType() {
        return rankType;
    }

    public void setRankType(Integer rankType) {
        this.rankType = rankType;
    }

    public Integer getMinRate() {
        return minRate;
    }

    public void setMinRate(Integer minRate) {
        this.minRate = minRate;
    }

    public Integer getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(Integer maxRate) {
        this.maxRate = maxRate;
    }
}
