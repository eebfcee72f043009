/*
 * Holds one combo item for a list: its ids, prices, miles, the name and description texts and its
 * part list. It also keeps the item's position and a PartItemAdapter, so each item carries its own
 * adapter. Some text getters never return null.
 */
package com.dd.mycar.unkeep.bean;

import android.text.TextUtils;

import com.dd.mycar.unkeep.util.PartItemAdapter;
import com.dd.mycar.util.NumberDeal;

import java.util.List;

/**
 * @ClassName: MyComboList
 */
public class MyComboList {

	String miles, desJY;
	String comboId, defaultPartId;
	String oldPrice, newPrice;
	String nameJY;

	int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public String getComboId() {
		return comboId;
	}

	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

	public String getDefaultPartId() {
		return defaultPartId;
	}

	public void setDefaultPartId(String defaultPartId) {
		this.defaultPartId = defaultPartId;
	}

	/**
	 * A null or empty oldPrice gives "". Otherwise the NumberDeal.perPrice result is turned into a
	 * string by appending "". getNewPrice below works the same way.
	 */
	public String getOldPrice() {
		return TextUtils.isEmpty(oldPrice) ? "" : NumberDeal.perPrice(oldPrice)
				+ "";
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getNewPrice() {
		return TextUtils.isEmpty(newPrice) ? "" : NumberDeal.perPrice(newPrice)
				+ "";
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	/**
	 * Plain flag with no logic here. It is set and read only through setHasJY and isHasJY.
	 */
	boolean isHasJY;

	public boolean isHasJY() {
		return isHasJY;
	}

	public void setHasJY(boolean isHasJY) {
		this.isHasJY = isHasJY;
	}

	List<PartInfo> comboInfo_jy;

	public List<PartInfo> getComboInfo_jy() {
		return comboInfo_jy;
	}

	public void setComboInfo_jy(List<PartInfo> comboInfo_jy) {
		this.comboInfo_jy = comboInfo_jy;
	}

	PartItemAdapter pAdapter;

	public PartItemAdapter getpAdapter() {
		return pAdapter;
	}

	public void setpAdapter(PartItemAdapter pAdapter) {
		this.pAdapter = pAdapter;
	}

	/**
	 * A null or empty name gives "", so callers can show it without a null check. getDesJY below
	 * does the same.
	 */
	public String getNameJY() {
		return TextUtils.isEmpty(nameJY) ? "" : nameJY;
	}

	public void setNameJY(String nameJY) {
		this.nameJY = nameJY;
	}

	public String getDesJY() {
		return TextUtils.isEmpty(desJY) ? "" : desJY;
	}

	public void setDesJY(String desJY) {
		this.desJY = desJY;
	}
}
