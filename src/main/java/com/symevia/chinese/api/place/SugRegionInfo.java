/*
 * Holds one suggested region as three levels, destination, province and country. Each level has an
 * id and Chinese and English names, all kept as Strings. The class has only plain accessors and
 * ties no level to another, so a destination id need not agree with the province or country fields
 * beside it.
 */
package com.symevia.chinese.api.place;

public class SugRegionInfo {
    /**
     * The snake_case names carry into the accessor names, such as getDest_id and
     * setCountry_name_en. JavaBeans property names derived from them therefore come out as
     * dest_id, country_name_en and so on, not camelCase.
     */
    private String dest_id;
    private String dest_name_cn;
    private String dest_name_en;
    private String province_id;
    private String province_name_cn;
    private String province_name_en;
    /**
     * Ids at every level are Strings, so an id like "010" keeps its leading zero and must be
     * compared as text.
     */
    private String country_id;
    private String country_name_cn;
    private String country_name_en;

    public String getDest_id() {
        return dest_id;
    }

    public void setDest_id(String dest_id) {
        this.dest_id = dest_id;
    }

    public String getDest_name_cn() {
        return dest_name_cn;
    }

    public void setDest_name_cn(String dest_name_cn) {
        this.dest_name_cn = dest_name_cn;
    }

    public String getDest_name_en() {
        return dest_name_en;
    }

    public void setDest_name_en(String dest_name_en) {
        this.dest_name_en = dest_name_en;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name_cn() {
        return province_name_cn;
    }

    public void setProvince_name_cn(String province_name_cn) {
        this.province_name_cn = province_name_cn;
    }

    public String getProvince_name_en() {
        return province_name_en;
    }

    public void setProvince_name_en(String province_name_en) {
        this.province_name_en = province_name_en;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name_cn() {
        return country_name_cn;
    }

    public void setCountry_name_cn(String country_name_cn) {
        this.country_name_cn = country_name_cn;
    }

    public String getCountry_name_en() {
        return country_name_en;
    }

    public void setCountry_name_en(String country_name_en) {
        this.country_name_en = country_name_en;
    }
}
