/*
 * Holds one car's series id, brand, image, alpha, series name, styles name and year as plain
 * strings. Each field has a getter and a setter.
 */
package com.dd.mycar.order.entity;

import android.text.TextUtils;

/**车辆型号*/

public class CarInfo {
	
	private String seriesId;
	private String brandName;
	private String image;
	private String alpha;
	private String seriesName;
	private String stylesName;
	private String year;
	public String getSeriesId() {
		return seriesId;
	}
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
	public String getBrandName() {
		// TextUtils.isEmpty is true for both null and "". So a brandName that was never set comes
		// back as "", and callers can display or concatenate it without a null check.
		return TextUtils.isEmpty(brandName)?"":brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getAlpha() {
		return alpha;
	}
	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	public String getStylesName() {
		return stylesName;
	}
	public void setStylesName(String stylesName) {
		this.stylesName = stylesName;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	@Override
	public String toString() {
		// Reads brandName directly, so a null prints as "null" here even though getBrandName gives
		// "". seriesId is left out of this text.
		return "carInfo [brandName=" + brandName + ", image=" + image
				+ ", alpha=" + alpha + ", seriesName=" + seriesName
				+ ", stylesName=" + stylesName + ", year=" + year + "]";
	}
	
	

}
