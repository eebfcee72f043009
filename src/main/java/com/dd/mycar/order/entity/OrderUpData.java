/*
 * Collects the values an order is sent with: service date and time slot, shop, goods, order type,
 * two prices, user name and id, buyer name and phone, style, combo and coupon. Several accessor
 * names differ from their fields, so a search by field name finds date, time, types, totalPrice,
 * UName, addresseeName, addresseeTel and stylesId rather than the accessor names.
 */
package com.dd.mycar.order.entity;

/**
 * 订单要上传的数据
 * 
 */

public class OrderUpData {

	/**
	 * 服务日期
	 */
	String date;
	/**
	 * 服务时间段
	 */
	String time;
	/**
	 * 门店ID
	 */
	String shopId;
	String goodsId;
	/**
	 * 订单类型
	 */
	String types;
	/**
	 * 折扣价
	 */
	String totalPrice;
	/**
	 * 门店价
	 */
	String fsprice;
	String UName;
	/**
	 * 用户的ID 
	 */
	String userId;
	
	String addresseeName;
	String addresseeTel;
	String stylesId;
	/**
	 * Both are declared on one line, and each stays null until its setter runs.
	 */
	String comboId, coupon;
	
	public String getCoupon() {
		return coupon;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public String getComboId() {
		return comboId;
	}
	public void setComboId(String comboId) {
		this.comboId = comboId;
	}
	/**
	 * The style id is kept in stylesId; the getter and setter names drop the s.
	 */
	public String getStyleId() {
		return stylesId;
	}
	public void setStyleId(String styleId) {
		this.stylesId = styleId;
	}
	/**
	 * The buyer name and phone are kept in addresseeName and addresseeTel.
	 */
	public String getBuyerName() {
		return addresseeName;
	}
	public void setBuyerName(String buyerName) {
		this.addresseeName = buyerName;
	}
	public String getBuyerTel() {
		return addresseeTel;
	}
	public void setBuyerTel(String buyerTel) {
		this.addresseeTel = buyerTel;
	}
	public String getServiceDate() {
		return date;
	}
	public void setServiceDate(String serviceDate) {
		this.date = serviceDate;
	}
	public String getServiceTime() {
		return time;
	}
	public void setServiceTime(String serviceTime) {
		this.time = serviceTime;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getOrderType() {
		return types;
	}
	public void setOrderType(String orderType) {
		this.types = orderType;
	}
	/**
	 * getMyCarPrice and setMyCarPrice work on totalPrice. The value stays a string with no parsing
	 * or check, so "99.00" is kept exactly as given.
	 */
	public String getMyCarPrice() {
		return totalPrice;
	}
	public void setMyCarPrice(String myCarPrice) {
		this.totalPrice = myCarPrice;
	}
	public String getFsPrice() {
		return fsprice;
	}
	public void setFsPrice(String fsPrice) {
		this.fsprice = fsPrice;
	}
	public String getUserName() {
		return UName;
	}
	public void setUserName(String userName) {
		this.UName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
