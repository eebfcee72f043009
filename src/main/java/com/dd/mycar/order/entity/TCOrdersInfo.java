/*
 * Holds one order record as twenty-three string fields. Many of them share names with
 * OrderUpData's fields, and the rest add order code, order id, money, status, comment, source, two
 * pay codes, buy count and operation time. Five getters turn a null or empty value into "", so
 * getAddresseeTel, getTotalPrice, getPayCode, getOrderId and getAddresseeName never return null.
 * Every other getter returns the raw field, and toString prints all fields.
 */
package com.dd.mycar.order.entity;

import android.text.TextUtils;

/**
 * 
 * 真实的订单数据
 */

public class TCOrdersInfo {
	private String UName;// 用户名
	private String userId; // 用户[购买者]的id
	private String time;
	private String buyNum; // 服务的商品数量
	private String orderCode; // 订单编号
	private String addresseeTel;// 买家电话
	private String goodsId; // 商品的ID
	private String money; // 需要支付的价格
	private String operTime; // 操作时间
	private String status;// 支付的状态
	private String comment; // 评论的状态
	private String date; // 服务的时间
	private String OFrom; // 订单来源
	private String fsprice; // 分社价格
	private String totalPrice; // 折扣后的价格
	private String payCode; // 支付的方式
	private String coupon;// 优惠券
	private String pay2Code;// 支付方式2
	private String orderId;// 订单ID
	private String shopId;// 门店id
	private String addresseeName;// 买家姓名
	private String stylesId;// 型号id
	private String types;// 订单类型

	public String getUName() {
		return UName;
	}

	/**
	 * The parameter uName differs from the field UName only in the case of its first letter, so
	 * the assignment needs no this.
	 */
	public void setUName(String uName) {
		UName = uName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getAddresseeTel() {
		// TextUtils.isEmpty covers both null and "". A missing phone becomes "" here while the
		// stored field stays null.
		return TextUtils.isEmpty(addresseeTel)?"":addresseeTel;
	}

	public void setAddresseeTel(String addresseeTel) {
		this.addresseeTel = addresseeTel;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOFrom() {
		return OFrom;
	}

	public void setOFrom(String oFrom) {
		OFrom = oFrom;
	}

	public String getFsprice() {
		return fsprice;
	}

	public void setFsprice(String fsprice) {
		this.fsprice = fsprice;
	}

	public String getTotalPrice() {
		// Uses the same empty guard as getAddresseeTel. getFsprice and getMoney have no guard and
		// may return null.
		return TextUtils.isEmpty(totalPrice)?"":totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPayCode() {
		return TextUtils.isEmpty(payCode)?"":payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	/**
	 * Unlike getPayCode, this getter has no empty guard, so it may return null.
	 */
	public String getPay2Code() {
		return pay2Code;
	}

	public void setPay2Code(String pay2Code) {
		this.pay2Code = pay2Code;
	}

	public String getOrderId() {
		// An unset orderId comes back as "", so a caller checking for a missing id must test for
		// empty, not null.
		return TextUtils.isEmpty(orderId)?"":orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getAddresseeName() {
		return TextUtils.isEmpty(addresseeName)?"":addresseeName;
	}

	public void setAddresseeName(String addresseeName) {
		this.addresseeName = addresseeName;
	}

	public String getStylesId() {
		return stylesId;
	}

	public void setStylesId(String stylesId) {
		this.stylesId = stylesId;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	@Override
	public String toString() {
		// Reads fields directly, so a value the guarded getters turn into "" prints as null here.
		// The label says OrderInfo, and OrderInfo.toString embeds this text, giving output such as
		// OrderInfo [tcInfo=OrderInfo [UName=..., ...], cinfo=carInfo [...], comName=...].
		return "OrderInfo [UName=" + UName + ", userId=" + userId + ", time="
				+ time + ", buyNum=" + buyNum + ", orderCode=" + orderCode
				+ ", addresseeTel=" + addresseeTel + ", goodsId=" + goodsId
				+ ", money=" + money + ", operTime=" + operTime + ", status="
				+ status + ", comment=" + comment + ", date=" + date
				+ ", OFrom=" + OFrom + ", fsprice=" + fsprice + ", totalPrice="
				+ totalPrice + ", payCode=" + payCode + ", coupon=" + coupon
				+ ", pay2Code=" + pay2Code + ", orderId=" + orderId
				+ ", shopId=" + shopId + ", addresseeName=" + addresseeName
				+ ", stylesId=" + stylesId + ", types=" + types + "]";
	}

}
