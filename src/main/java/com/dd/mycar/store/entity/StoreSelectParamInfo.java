/*
 * Collects the filters for one maintenance-store search through setters: area, car style, part,
 * class, date, time slot, combo, page and city. Every value is a string, page included, and the
 * getters return them unchanged for the code that builds the request.
 */
package com.dd.mycar.store.entity;

/**
 * 保养门店查询的参数
 */
public class StoreSelectParamInfo {

    /**
     * Unset fields stay null; how a null filter is sent is decided by the code that builds the
     * request.
     */
    private String area;
    private String stylesId;
    private String partId;
    private String classId;
    private String date;
    /**
     * 时间段id
     */
    private String time;
    private String comboId;
    /**
     * Page is a string, so callers convert their counter, e.g. String.valueOf(0) for the first
     * page and String.valueOf(1) for the next.
     */
    private String page;
    private String cityId;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStylesId() {
        return stylesId;
    }

    public void setStylesId(String stylesId) {
        this.stylesId = stylesId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
