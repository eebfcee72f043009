/*
 * Receives a HomeImg as headline news; HomeAds calls it for banner rows whose type is "2".
 */
package com.dd.mycar.main.homefra;

import com.dd.mycar.home.bean.HomeImg;

public interface HeadLineListener {
	void getHeadLineNews(HomeImg headImg);
}
