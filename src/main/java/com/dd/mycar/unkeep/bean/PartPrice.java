/*
 * Old and new price of a part, as strings; unkeep's GoodsInfo reuses them through inheritance.
 */
package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: PartPrice
 */
public class PartPrice {

	private String oldPrice;
	private String newPrice;

	public String getOldPrice() {
		return oldPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}
}
