/*
 * Holds one entry of the order list: its order record, its car, comName, coupon name, number and
 * id, and the shop phone. Two accessor pairs are aliases, so the same two fields can be reached
 * under either name.
 */
package com.dd.mycar.order.entity;

/**
 * 
 *	订单列表
 */

public class OrderInfo {
	private TCOrdersInfo TCOrders;
	private CarInfo carInfo;
	private String comName;
	private String couponName;
	private String couponNum;
	private String couponId;
	private String shopTel;

	public TCOrdersInfo getTCOrders() {
		return TCOrders;
	}

	public void setTCOrders(TCOrdersInfo tCOrders) {
		TCOrders = tCOrders;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponNum() {	
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	/**
	 * Reads and writes the same TCOrders field as getTCOrders and setTCOrders. Setting through
	 * either pair replaces what the other pair returns.
	 */
	public TCOrdersInfo getTcInfo() {
		return TCOrders;
	}

	public void setTcInfo(TCOrdersInfo tcInfo) {
		this.TCOrders = tcInfo;
	}

	/**
	 * Alias of getCarInfo and setCarInfo over the single carInfo field.
	 */
	public CarInfo getCinfo() {
		return carInfo;
	}

	public void setCinfo(CarInfo cinfo) {
		this.carInfo = cinfo;
	}

	@Override
	public String toString() {
		// The coupon fields and shopTel are left out of this text.
		return "OrderInfo [tcInfo=" + TCOrders + ", cinfo=" + carInfo
				+ ", comName=" + comName + "]";
	}

}
