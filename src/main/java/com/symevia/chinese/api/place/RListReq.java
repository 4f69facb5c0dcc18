/*
 * Collects the filters and paging of a hotel list request: region, page size and index, stay
 * dates, propertyName and facilities strings, a coordinate pair with a search radius, hotelStar,
 * rate bounds and rankType. Every field has a getter and a setter, and none of them validates its
 * input, so any combination of values may be set.
 */
package com.symevia.chinese.api.place;

public class RListReq {

    private String regionId;
    /**
     * Boxed Integer fields start as null rather than 0, so a caller can tell a filter that was
     * never set from one set to zero.
     */
    private Integer pageSize;
    private Integer pageIndex;
    /**
     * Dates are plain strings here; this class enforces no format and does not compare check-in
     * with check-out.
     */
    private String checkInDate;
    private String checkOutDate;
    private String propertyName;
    private String facilities;
    /**
     * Coordinates are Float, while HotelGeoInfo uses BigDecimal; a float keeps only about seven
     * significant digits, so converting between the two can round the value.
     */
    private Float longitude;
    private Float latitude;
    private Integer searchRadius;
    private String hotelStar;
    private Integer minRate;
    private Integer maxRate;
    private Integer rankType;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Integer getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(Integer searchRadius) {
        this.searchRadius = searchRadius;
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
