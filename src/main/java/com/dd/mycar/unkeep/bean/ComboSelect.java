/*
 * Pairs a RecommendCombo with a miles string. It holds only plain getters and setters, with no
 * logic.
 */
package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: ComboSelect
 */
public class ComboSelect {

	RecommendCombo comboAllInfo;
	String miles;

	public RecommendCombo getComboAllInfo() {
		return comboAllInfo;
	}

	public void setComboAllInfo(RecommendCombo comboAllInfo) {
		this.comboAllInfo = comboAllInfo;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}
}
