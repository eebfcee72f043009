/*
 * A car brand as Gson fills it; every value stays a string and is null when its key is absent.
 */
package com.dd.mycar.personal.entity;

/**
 * 汽车品牌。code用于查车系，id用于按品牌筛选门店。
 */
public class ManufacturerInfo {

	private String id;
	private String code;
	private String name;
	private String image;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
