/*
 * A gift as Gson fills it; it is Serializable because OtherStoreInfo, which holds a list of them,
 * is passed in Intents.
 */
package com.dd.mycar.store.entity;

import java.io.Serializable;

/**
 * 赠送的礼品
 */
public class PresentGoodsInfo implements Serializable {

    private String name;
    /**
     * 礼品图片
     */
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
