/*
 * Gson target for one flash-sale item. Every value, prices and stock included, stays a string. It
 * is Serializable, so it can travel in an Intent or Bundle as an extra.
 */
package com.dd.mycar.home.bean;

import java.io.Serializable;

/**
 * 首页单品特卖
 */
public class HomeGoods implements Serializable {

	private String classes;// 类型
	private String name;
	private String goodsId;
	/**
	 * Prices, discount and stock arrive as strings: parse them before any arithmetic, and expect
	 * null when a key is absent from the JSON.
	 */
	private String mycarPrice;
	private String oldPrice;
	private String discount;// 折扣
	private String endTime;// 截止时间 yyyy-MM-dd HH:mm:ss
	private String stockNum;
	private String shopArea;
	private String shopName;
	private String shopAddr;
	private String shopId;
	private String shopTel;

	public String getClasses() {
		return classes;
	}

	public String getName() {
		return name;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getMycarPrice() {
		return mycarPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStockNum() {
		return stockNum;
	}

	public String getShopArea() {
		return shopArea;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopTel() {
		return shopTel;
	}
}
