/*
 * Bundles a search's dates, region, star level, price range and ranking into one mutable object
 * whose setters and getters only copy values in and out.
 */
package com.symevia.chinese.view;

/**
 * 搜索条件事件：日期、目的地、星级与价格，经 EventBus 传给各页面
 */
public class SearchEvent {

    private String searchType;
    /**
     * Primitive longs, so start and end times that were never set read as 0 rather than null.
     */
    private long startTime;
    private long endTime;
    private String regionId;
    private String regionName;
    /**
     * The same four filter fields as StarDataBeen, with matching names and types, so values can be
     * copied across one by one.
     */
    private String hotelStar;
    /**
     * Boxed Integers, unlike the times, so the price bounds and rank type can stay null when not
     * chosen; callers that unbox them must check first.
     */
    private Integer minRate;
    private Integer maxRate;
    private Integer rankType;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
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

    public Integer getRankType() {
        return rankType;
    }

    public void setRankType(Integer rankType) {
        this.rankType = rankType;
    }
}
