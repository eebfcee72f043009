/*
 * Holds a combo's id, default part id, price and part list. The part list is stored in the field
 * comboInfo but is reached through getListPartInfo and setListPartInfo.
 */
package com.dd.mycar.unkeep.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * @ClassName: RecommendCombo
 */
public class RecommendCombo {

	String comboId;
	String defaultPartId;
	PartPrice price;
	/**
	 * Gson matches JSON keys to field names by default, so this list is filled from a key named
	 * comboInfo, not listPartInfo.
	 */
	List<PartInfo> comboInfo;

	public List<PartInfo> getListPartInfo() {
		return comboInfo;
	}

	public void setListPartInfo(List<PartInfo> listPartInfo) {
		this.comboInfo = listPartInfo;
	}

	public String getComboId() {
		return comboId;
	}

	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

	/**
	 * A null or empty defaultPartId gives "", so callers get no null.
	 */
	public String getDefaultPartId() {
		return TextUtils.isEmpty(defaultPartId) ? "" : defaultPartId;
	}

	public void setDefaultPartId(String defaultPartId) {
	}

	public PartPrice getPrice() {
		return price;
	}

	public void setPrice(PartPrice price) {
		this.price = price;
	}
}
