/*
 * Gson target for a coupon. The keys are upper-case, and the amount and end time stay strings for
 * the caller to parse.
 */
package com.dd.mycar.order.entity;

/**
 * 优惠券
 */
public class Coupon {

	private String ID;
	private String NAME;
	private String VOU_NUM;// 优惠金额
	private String VOU_DESC;
	private String END_TIME;// 截止时间 yyyy-MM-dd HH:mm:ss

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getVOU_NUM() {
		return VOU_NUM;
	}

	public String getVOU_DESC() {
		return VOU_DESC;
	}

	public String getEND_TIME() {
		return END_TIME;
	}
}
