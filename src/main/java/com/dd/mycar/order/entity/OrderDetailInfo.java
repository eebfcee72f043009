/*
 * Groups the data for one order's detail: the order record, its car, the shop's id, address and
 * phone, comName, a list of maintenance parts, one other-goods record and a list of present goods.
 * Fields are package-private, so code in the same package can read or write them without going
 * through the accessors.
 */
package com.dd.mycar.order.entity;

import android.text.TextUtils;

import com.dd.mycar.store.entity.PresentGoodsInfo;
import com.dd.mycar.unkeep.bean.PartInfo;

import java.util.List;

/**
 * 订单的详细信息
 *
 */
public class OrderDetailInfo {

	String shopId;
	String shopAddr;
	TCOrdersInfo orders;
	CarInfo carInfo;
	String comName;
	String shopTel;
	List<PartInfo> maintainInfo;
	OtherGoodsInfo otherInfo;
	List<PresentGoodsInfo> PresentGoods;

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	public TCOrdersInfo getOrders() {
		return orders;
	}

	public void setOrders(TCOrdersInfo orders) {
		this.orders = orders;
	}

	/**
	 * Returns the stored list itself rather than a copy. Changes a caller makes to it show up in
	 * this object, and it stays null until set.
	 */
	public List<PartInfo> getMaintainInfo() {
		return maintainInfo;
	}

	public void setMaintainInfo(List<PartInfo> maintainInfo) {
		this.maintainInfo = maintainInfo;
	}

	public OtherGoodsInfo getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(OtherGoodsInfo otherInfo) {
		this.otherInfo = otherInfo;
	}

	public List<PresentGoodsInfo> getPresentGoods() {
		return PresentGoods;
	}

	public void setPresentGoods(List<PresentGoodsInfo> presentGoods) {
		PresentGoods = presentGoods;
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

	public String getComName() {
		// A null or empty comName comes back as "". Every other getter here returns its field as
		// stored, null included.
		return TextUtils.isEmpty(comName)?"":comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

}
