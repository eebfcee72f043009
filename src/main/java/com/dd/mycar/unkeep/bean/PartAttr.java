/*
 * Holds a part's attributes: id, price, name, size, creation time, OEM flag, class ids, fitting
 * brands, styles and series, model, code and publiser. Gson or callers fill the fields by name.
 * Only getClassId, getIsOem, getPartId and getName replace null or empty with "". Every other
 * getter returns the stored field as is, so it can be null.
 */
package com.dd.mycar.unkeep.bean;

import android.text.TextUtils;

/**
 * @ClassName: PartAttr
 */
public class PartAttr {

	String partId, price, name, size;
	String creTime;
	String isOem;
	String classId, subClassId;
	String useBrands, useStyles;
	String useSeries, model;
	String partCode, publiser;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPartCode() {
		return partCode;
	}

	public void setPartCode(String partCode) {
		this.partCode = partCode;
	}

	/**
	 * A null or empty classId gives "" instead of null.
	 */
	public String getClassId() {
		return TextUtils.isEmpty(classId) ? "" : classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getUseStyles() {
		return useStyles;
	}

	public void setUseStyles(String useStyles) {
		this.useStyles = useStyles;
	}

	/**
	 * A null or empty isOem gives "". The field is a string, not a boolean, so callers compare its
	 * text.
	 */
	public String getIsOem() {
		return TextUtils.isEmpty(isOem) ? "" : isOem;
	}

	public void setIsOem(String isOem) {
		this.isOem = isOem;
	}

	public String getSubClassId() {
		return subClassId;
	}

	public void setSubClassId(String subClassId) {
		this.subClassId = subClassId;
	}

	/**
	 * A null or empty partId gives "".
	 */
	public String getPartId() {
		return TextUtils.isEmpty(partId) ? "" : partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getCreTime() {
		return creTime;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	public String getUseSeries() {
		return useSeries;
	}

	public void setUseSeries(String useSeries) {
		this.useSeries = useSeries;
	}

	/**
	 * size is returned unchanged and may be null.
	 */
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * The price comes back as the raw string, with no NumberDeal formatting, unlike the price
	 * getters in TimeAllInfo and MyComboList.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * A null or empty name gives "".
	 */
	public String getName() {
		return TextUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUseBrands() {
		return useBrands;
	}

	public void setUseBrands(String useBrands) {
		this.useBrands = useBrands;
	}

	public String getPubliser() {
		return publiser;
	}

	public void setPubliser(String publiser) {
		this.publiser = publiser;
	}
}
