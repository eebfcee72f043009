/*
 * Describes one store row from the paged store list request in StoreListInteractorImpl. Gson fills
 * it field by field, and plain accessors return each value unchanged, null included, with no
 * formatting on read.
 */
package com.dd.mycar.store.entity;

/**
 * @Title: StoreListInfo.java
 */
public class StoreListInfo extends StoreInfo {
    /**
     * 门店评分
     */
    private String scoreAvg;
    /**
     * 门店图标
     */
    private String img;
    /**
     * 门店名称
     */
    private String name;
    /**
     * 经纬度
     */
    private String addrpoint;
    /**
     * 门店地址
     */
    private String shopAddr;
    /**
     * 营业时间
     */
    private String workTime;
    /**
     * 服务电话
     */
    private String tel;

    private String shopId;
    /**
     * 品牌
     */
    private String shopBrand;

    /**
     * The average score comes back as the server's raw string; unlike the prices in
     * MaintainStoreInfo, nothing here converts or formats it.
     */
    public String getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(String scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Gson fills this only from a JSON key spelled addrpoint in lower case, while
     * MaintainStoreInfo expects addrPoint, so one payload does not fill both types' coordinates.
     */
    public String getAddrpoint() {
        return addrpoint;
    }

    public void setAddrpoint(String addrpoint) {
        this.addrpoint = addrpoint;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public void setShopBrand(String shopBrand) {
        this.shopBrand = shopBrand;
    }


}
