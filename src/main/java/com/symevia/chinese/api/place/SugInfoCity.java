/*
 * Wraps a single SugRegionInfo in the field region_info, read through a getter.
 */
package com.symevia.chinese.api.place;

public class SugInfoCity {

    private SugRegionInfo region_info;

    public SugRegionInfo getRegion_info() {
        return region_info;
    }
}
