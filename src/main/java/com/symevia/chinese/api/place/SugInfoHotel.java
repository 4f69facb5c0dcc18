/*
 * Holds one suggested hotel: id, name_cn and name_en strings plus a nested SugRegionInfo, all
 * exposed through getters only.
 */
package com.symevia.chinese.api.place;

public class SugInfoHotel {

    private String id;
    private String name_cn;
    private String name_en;
    private SugRegionInfo region_info;

    public String getId() {
        return id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public SugRegionInfo getRegion_info() {
        return region_info;
    }
}
