/*
 * Groups a user's summary figures, held as strings with no parsing, with nested wallet and user
 * records. Getters return the fields as set, so any of them may be null.
 */
package com.dd.mycar.personal.entity;

/**
 * 个人信息实体类
 */
public class PersonalInfo {
	private String services;
	private String comment;
	private String waitPay;
	private String Pointtotal;
	private WalletInfo walletInfo;
	private UserInfo userInfo;

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getWaitPay() {
		return waitPay;
	}

	public void setWaitPay(String waitPay) {
		this.waitPay = waitPay;
	}

	public WalletInfo getWalletInfo() {
		return walletInfo;
	}

	public void setWalletInfo(WalletInfo walletInfo) {
		this.walletInfo = walletInfo;
	}

	public String getPointtotal() {
		return Pointtotal;
	}

	/**
	 * The field name is capitalised and differs in case from the parameter, so it is assigned
	 * without this.
	 */
	public void setPointtotal(String pointtotal) {
		Pointtotal = pointtotal;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
