package com.dd.mycar.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Store row for paint and rescue services. It travels to the order screen inside an Intent, so it
 * and the goods it holds are Serializable.
 */
public class OtherStoreInfo extends StoreInfo implements Serializable {

    private String shopName;
    private String shopAddr;
    private String shopTel;
    /**
     * 门店评分
     */
    private String scoreAvg;
    /**
     * 门店图片
     */
    private String shopUrl;
    /**
     * 经纬度 "lat,lng"
     */
    private String shopAddrPoint;
    private List<GoodsInfo> goods;
    /**
     * 赠送的礼品，键名与MaintainStoreInfo相同
     */
    private List<PresentGoodsInfo> PresentGoods;

    public String getShopName() {
        return shopName;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public String getShopTel() {
        return shopTel;
    }

    public String getScoreAvg() {
        return scoreAvg;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getShopAddrPoint() {
        return shopAddrPoint;
    }

    public List<GoodsInfo> getGoods() {
        return goods;
    }

    public List<PresentGoodsInfo> getPresentGoods() {
        return PresentGoods;
    }
}
