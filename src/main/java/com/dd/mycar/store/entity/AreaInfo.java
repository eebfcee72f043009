/*
 * A district as Gson fills it: the id to query by and the name to show.
 */
package com.dd.mycar.store.entity;

/**
 * 区域
 */
public class AreaInfo {

    private String districtId;
    private String districtName;

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
