/*
 * Holds a user's wallet amounts keyed by userId. Each amount is a string returned exactly as set,
 * so callers parse or format it themselves and may get null.
 */
package com.dd.mycar.personal.entity;

/**
 * 用户钱包信息实体类
 */
public class WalletInfo {
	private String userId;
	private String currentMoney;
	private String tixianMoney;
	private String chongzhiMoney;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCurrentMoney() {
		return currentMoney;
	}
	public void setCurrentMoney(String currentMoney) {
		this.currentMoney = currentMoney;
	}
	public String getTixianMoney() {
		return tixianMoney;
	}
	public void setTixianMoney(String tixianMoney) {
		this.tixianMoney = tixianMoney;
	}
	public String getChongzhiMoney() {
		return chongzhiMoney;
	}
	public void setChongzhiMoney(String chongzhiMoney) {
		this.chongzhiMoney = chongzhiMoney;
	}
	
}
