/*
 * Holds a user's car record as unparsed string fields, linked to a user by userId and to a car
 * style by stylesId. Only getNumber substitutes a value for null or empty. Every other getter
 * returns its field as set, so it may return null.
 */
package com.dd.mycar.personal.entity;

import android.text.TextUtils;

/**
 * 用户车辆信息实体类
 */
public class UserCarInfo {
	private String id;
	private String userId;
	private String stylesId;
	/**
	 * This may be stored as null; read it through getNumber to get an empty string instead.
	 */
	private String number;
	private String mile;
	private String buyTime;
	private String ENum;
	private String FNum;
	private String name;
	private String lastMainTime;
	private String lastMainMile;
	private String insureCompany;// 保险公司
	private String insureTime;// 保险日期
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStylesId() {
		return stylesId;
	}
	public void setStylesId(String stylesId) {
		this.stylesId = stylesId;
	}
	/**
	 * Returns "" for a null or empty number, so MyCarAdapter can pass the result straight to
	 * setText.
	 */
	public String getNumber() {
		return TextUtils.isEmpty(number)?"":number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getMile() {
		return mile;
	}
	public void setMile(String mile) {
		this.mile = mile;
	}
	public String getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	public String getENum() {
		return ENum;
	}
	/**
	 * The parameter eNum is assigned to ENum without this, since the names differ in case; setFNum
	 * does the same.
	 */
	public void setENum(String eNum) {
		ENum = eNum;
	}
	public String getFNum() {
		return FNum;
	}
	public void setFNum(String fNum) {
		FNum = fNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLastMainTime() {
		return lastMainTime;
	}
	public void setLastMainTime(String lastMainTime) {
		this.lastMainTime = lastMainTime;
	}
	public String getLastMainMile() {
		return lastMainMile;
	}
	public void setLastMainMile(String lastMainMile) {
		this.lastMainMile = lastMainMile;
	}
	public String getInsureCompany() {
		return insureCompany;
	}
	public void setInsureCompany(String insureCompany) {
		this.insureCompany = insureCompany;
	}
	public String getInsureTime() {
		return insureTime;
	}
	public void setInsureTime(String insureTime) {
		this.insureTime = insureTime;
	}
}
