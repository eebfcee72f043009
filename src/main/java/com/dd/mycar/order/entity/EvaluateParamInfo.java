/*
 * Filled through setters before a review is submitted. Every field is a string, including the
 * score.
 */
package com.dd.mycar.order.entity;

/**
 * 评价提交的参数
 */
public class EvaluateParamInfo {

	private String shopId;
	private String type;
	private String info;
	private String score;
	private String orderId;
	private String userId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * userId has no getter; field-based serializers such as Gson still write it out with the other
	 * fields.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
