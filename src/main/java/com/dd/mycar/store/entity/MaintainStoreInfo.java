/*
 * Carries one store offer from a minor maintenance search. Gson fills it from the store search
 * reply in MaintainStoreInteractorImpl, and the listener receives it as a list element. Most
 * accessors return fields as stored. The two price getters instead pass the raw string through
 * NumberDeal.perPrice and turn that result into a String, so the stored value and the value read
 * back can differ.
 */
package com.dd.mycar.store.entity;

import com.dd.mycar.util.NumberDeal;

import java.util.List;

public class MaintainStoreInfo extends StoreInfo {

    /**
     * 当前小保养门店的得分
     */
    private String score;
    /**
     * 门店名称
     */
    private String shopName;
    /**
     * 对应门店的标配保养金额
     */
    private String fSGuidePrice;
    /**
     * 赠送的礼品的列表
     */
    private List<PresentGoodsInfo> PresentGoods;
    /**
     * 门店的服务能力
     */
    private String restNum;
    /**
     * 门店的图片url
     */
    private String shopPictureUrl;
    /**
     * 门店的地址
     */
    private String shopAddr;
    /**
     * 当前门店的编号
     */
    private String shopId;
    /**
     * 对应门店的mycar推荐保养金额
     */
    private String myCarPrice;
    /**
     * Kept as the single string the server sends; nothing in this type splits it into coordinates.
     */
    private String addrPoint;
    private String goodsId;
    /**
     * 门店电话
     */
    String shopTel;

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAddrPoint() {
        return addrPoint;
    }

    public void setAddrPoint(String addrPoint) {
        this.addrPoint = addrPoint;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Formats on every read, so toString prints the raw text the setter stored, not this value.
     */
    public String getfSGuidePrice() {
        return NumberDeal.perPrice(fSGuidePrice) + "";
    }

    public void setfSGuidePrice(String fSGuidePrice) {
        this.fSGuidePrice = fSGuidePrice;
    }

    public List<PresentGoodsInfo> getPresentGoods() {
        return PresentGoods;
    }

    /**
     * Gson fills the field directly under the JSON key PresentGoods and does not call this setter,
     * because a plain new Gson() matches field names as written.
     */
    public void setPresentGoods(List<PresentGoodsInfo> presentGoods) {
        PresentGoods = presentGoods;
    }

    public String getRestNum() {
        return restNum;
    }

    public void setRestNum(String restNum) {
        this.restNum = restNum;
    }

    public String getShopPictureUrl() {
        return shopPictureUrl;
    }

    public void setShopPictureUrl(String shopPictureUrl) {
        this.shopPictureUrl = shopPictureUrl;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMyCarPrice() {
        return NumberDeal.perPrice(myCarPrice) + "";
    }

    public void setMyCarPrice(String myCarPrice) {
        this.myCarPrice = myCarPrice;
    }

    @Override
    public String toString() {
        // Labels the output StoreInfo and lists only nine fields, leaving out addrPoint, goodsId
        // and shopTel; both prices appear raw, not formatted.
        return "StoreInfo [score=" + score + ", shopName=" + shopName + ", fSGuidePrice=" + fSGuidePrice + ", PresentGoods=" + PresentGoods + ", restNum=" + restNum + ", shopPictureUrl=" + shopPictureUrl + ", shopAddr=" + shopAddr + ", shopId=" + shopId + ", myCarPrice=" + myCarPrice + "]";
    }


}
