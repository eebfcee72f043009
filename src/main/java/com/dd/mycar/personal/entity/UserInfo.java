/*
 * Gson target for the user reply; only the phone number is read.
 */
package com.dd.mycar.personal.entity;

/**
 * 用户信息
 */
public class UserInfo {

	private String tel;

	public String getTel() {
		return tel;
	}
}
