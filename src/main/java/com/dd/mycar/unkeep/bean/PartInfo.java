/*
 * Pairs a part's attributes (PartAttr in tspart) with a PartStatus in tbmaintain. It is a plain
 * holder.
 */
package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: PartInfo
 */
public class PartInfo {

	PartAttr tspart;
	PartStatus tbmaintain;

	public PartAttr getTspart() {
		return tspart;
	}

	public void setTspart(PartAttr tspart) {
		this.tspart = tspart;
	}

	public PartStatus getTbmaintain() {
		return tbmaintain;
	}

	public void setTbmaintain(PartStatus tbmaintain) {
		this.tbmaintain = tbmaintain;
	}
}
