/*
 * Holds one day's reply data: the prices for the day before, the day itself and the day after,
 * plus that day's slot list in goodsInfo. UnKeepTimeActivity shows the three prices with a ￥
 * prefix and builds its list from goodsInfo.
 */
package com.dd.mycar.unkeep.bean;

import android.text.TextUtils;

import com.dd.mycar.util.NumberDeal;

import java.util.List;

/**
 * @ClassName: TimeAllInfo
 */
public class TimeAllInfo {

	String dateAfterPrice, dateBeforePrice, datePrice;
	/**
	 * The slots in reply order. List positions in the activity index straight into this list.
	 */
	List<TimeSelectInfo> goodsInfo;

	public List<TimeSelectInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<TimeSelectInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/**
	 * A null or empty value gives "". Otherwise the NumberDeal.perPrice result is turned into a
	 * string. The other two price getters follow the same rule.
	 */
	public String getDateAfterPrice() {
		return TextUtils.isEmpty(dateAfterPrice) ? "" : NumberDeal
				.perPrice(dateAfterPrice) + "";
	}

	public void setDateAfterPrice(String dateAfterPrice) {
		this.dateAfterPrice = dateAfterPrice;
	}

	public String getDateBeforePrice() {
		return TextUtils.isEmpty(dateBeforePrice) ? "" : NumberDeal
				.perPrice(dateBeforePrice) + "";
	}

	public void setDateBeforePrice(String dateBeforePrice) {
		this.dateBeforePrice = dateBeforePrice;
	}

	public String getDatePrice() {
		return TextUtils.isEmpty(datePrice) ? "" : NumberDeal
				.perPrice(datePrice) + "";
	}

	public void setDatePrice(String datePrice) {
		this.datePrice = datePrice;
	}
}
