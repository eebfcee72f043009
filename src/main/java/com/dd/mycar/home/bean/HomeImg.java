/*
 * One home ad entry as Gson fills it by field name; all four values stay strings and are null when
 * their key is absent.
 */
package com.dd.mycar.home.bean;

/**
 * 首页广告："1"为轮播图片，"2"为头条
 */
public class HomeImg {

	private String img;
	private String tType;
	private String info;
	private String url;

	public String getImg() {
		return img;
	}

	public String gettType() {
		return tType;
	}

	public String getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}
}
