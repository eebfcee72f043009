/*
 * Gson target for the home ad reply, where rows holds carousel images and headlines together.
 */
package com.dd.mycar.home.bean;

import java.util.List;

/**
 * 首页广告列表：轮播图和头条在一起，按tType区分
 */
public class HomeAdList {

	private List<HomeImg> rows;

	public List<HomeImg> getRows() {
		return rows;
	}
}
