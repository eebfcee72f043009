/*
 * Describes one time slot row. It holds the slot's goods and time data, and flagS, which
 * UnKeepTimeActivity checks before opening the store screen.
 */
package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: TimeSelectInfo
 */
public class TimeSelectInfo {

	GoodsInfo goodsInfo;
	TimeInfo timeInfo;
	
	/**
	 * When true, UnKeepTimeActivity refuses a tap on this slot and shows a "service time has
	 * passed" toast.
	 */
	boolean flagS;

	public boolean isFlagS() {
		return flagS;
	}

	public void setFlagS(boolean flagS) {
		this.flagS = flagS;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

	public void setTimeInfo(TimeInfo timeInfo) {
		this.timeInfo = timeInfo;
	}
}
