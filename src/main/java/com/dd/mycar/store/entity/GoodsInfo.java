/*
 * One priced service a store offers, as Gson fills it. The snake_case fields match the reply's
 * keys, and Serializable lets it ride inside OtherStoreInfo through an Intent.
 */
package com.dd.mycar.store.entity;

import java.io.Serializable;

/**
 * 门店的服务项目（钣金喷漆、救援）
 */
public class GoodsInfo implements Serializable {

    private String shop_id;
    private String name;
    private String goods_id;
    /**
     * mycar价格
     */
    private String new_price;
    /**
     * 4S店价格
     */
    private String old_price;

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getNew_price() {
        return new_price;
    }

    public String getOld_price() {
        return old_price;
    }
}
