/*
 * Holds one other-goods record as fifteen string fields named in upper case. These are the ids
 * CATA_ID, GOODS_ID, SHOP_ID, CLASSESID and OPER_ID, plus NAME, CLASSES, GOODS_DESC, NEW_PRICE,
 * OLD_PRICE, DISCOUNT, DISCOUNT_TYLE, OPER_TIME, SOLD_NUM and STOCK_NUM. Every accessor only reads
 * or writes its field, with no conversion or check.
 */
package com.dd.mycar.order.entity;

/**
 * 其他商品详细信息
 * 
 */

public class OtherGoodsInfo {

	String CATA_ID;
	String NAME;
	String CLASSES;
	String GOODS_DESC;
	String CLASSESID;
	String GOODS_ID;
	String SHOP_ID;
	String NEW_PRICE;
	String DISCOUNT_TYLE;
	String DISCOUNT;
	String OLD_PRICE;
	String OPER_ID;
	String OPER_TIME;
	String SOLD_NUM;
	String STOCK_NUM;
	public String getCATA_ID() {
		return CATA_ID;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * CATA_ID refers to the field and no this is needed. Every setter below follows the same
	 * pattern.
	 */
	public void setCATA_ID(String cATA_ID) {
		CATA_ID = cATA_ID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getCLASSES() {
		return CLASSES;
	}
	public void setCLASSES(String cLASSES) {
		CLASSES = cLASSES;
	}
	public String getGOODS_DESC() {
		return GOODS_DESC;
	}
	public void setGOODS_DESC(String gOODS_DESC) {
		GOODS_DESC = gOODS_DESC;
	}
	public String getCLASSESID() {
		return CLASSESID;
	}
	public void setCLASSESID(String cLASSESID) {
		CLASSESID = cLASSESID;
	}
	public String getGOODS_ID() {
		return GOODS_ID;
	}
	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}
	public String getSHOP_ID() {
		return SHOP_ID;
	}
	public void setSHOP_ID(String sHOP_ID) {
		SHOP_ID = sHOP_ID;
	}
	/**
	 * Prices and counts stay strings, so "12.5" or "" passes through unchanged. Any arithmetic on
	 * them must parse them first.
	 */
	public String getNEW_PRICE() {
		return NEW_PRICE;
	}
	public void setNEW_PRICE(String nEW_PRICE) {
		NEW_PRICE = nEW_PRICE;
	}
	public String getDISCOUNT_TYLE() {
		return DISCOUNT_TYLE;
	}
	public void setDISCOUNT_TYLE(String dISCOUNT_TYLE) {
		DISCOUNT_TYLE = dISCOUNT_TYLE;
	}
	public String getDISCOUNT() {
		return DISCOUNT;
	}
	public void setDISCOUNT(String dISCOUNT) {
		DISCOUNT = dISCOUNT;
	}
	public String getOLD_PRICE() {
		return OLD_PRICE;
	}
	public void setOLD_PRICE(String oLD_PRICE) {
		OLD_PRICE = oLD_PRICE;
	}
	public String getOPER_ID() {
		return OPER_ID;
	}
	public void setOPER_ID(String oPER_ID) {
		OPER_ID = oPER_ID;
	}
	public String getOPER_TIME() {
		return OPER_TIME;
	}
	public void setOPER_TIME(String oPER_TIME) {
		OPER_TIME = oPER_TIME;
	}
	public String getSOLD_NUM() {
		return SOLD_NUM;
	}
	public void setSOLD_NUM(String sOLD_NUM) {
		SOLD_NUM = sOLD_NUM;
	}
	public String getSTOCK_NUM() {
		return STOCK_NUM;
	}
	public void setSTOCK_NUM(String sTOCK_NUM) {
		STOCK_NUM = sTOCK_NUM;
	}

}
