/*
 * Gson target for the update check; the field names match the reply's upper-case keys.
 */
package com.dd.mycar.home.bean;

/**
 * 最新版本号及安装包地址
 */
public class Version {

	private String VERSION;
	private String URL;

	public String getVERSION() {
		return VERSION;
	}

	public String getURL() {
		return URL;
	}
}
