/*
 * Holds one message as string fields named as they stand, plus a singleLine flag. MsgCenterAdapter
 * reads that flag inverted to choose single-line or multi-line content.
 */
package com.dd.mycar.personal.entity;

import android.text.TextUtils;

public class PersonalMsg {
	/**
	 * These fields are package-private, so code in this package can read STATUS directly and skip
	 * the default that getSTATUS applies.
	 */
	String ID,USER_ID,MSG_ID,MSG_TITLE,MSG_COMMENT,MSG_TYPE,PUB_TIME,STAFF_ID,CRE_TIME,STATUS;
	
	boolean singleLine;
	
	

	public boolean isSingleLine() {
		return singleLine;
	}

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getMSG_ID() {
		return MSG_ID;
	}

	public void setMSG_ID(String mSG_ID) {
		MSG_ID = mSG_ID;
	}

	public String getSTATUS() {
		// A null or empty STATUS reads as "1". Callers comparing against "0" therefore never get
		// null and treat a missing status as not "0".
		return (TextUtils.isEmpty(STATUS)?"1":STATUS);
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getMSG_TITLE() {
		return MSG_TITLE;
	}

	public void setMSG_TITLE(String mSG_TITLE) {
		MSG_TITLE = mSG_TITLE;
	}

	public String getMSG_COMMENT() {
		return MSG_COMMENT;
	}

	public void setMSG_COMMENT(String mSG_COMMENT) {
		MSG_COMMENT = mSG_COMMENT;
	}

	public String getMSG_TYPE() {
		return MSG_TYPE;
	}

	public void setMSG_TYPE(String mSG_TYPE) {
		MSG_TYPE = mSG_TYPE;
	}

	public String getPUB_TIME() {
		return PUB_TIME;
	}

	public void setPUB_TIME(String pUB_TIME) {
		PUB_TIME = pUB_TIME;
	}

	public String getSTAFF_ID() {
		return STAFF_ID;
	}

	public void setSTAFF_ID(String sTAFF_ID) {
		STAFF_ID = sTAFF_ID;
	}

	public String getCRE_TIME() {
		return CRE_TIME;
	}

	public void setCRE_TIME(String cRE_TIME) {
		CRE_TIME = cRE_TIME;
	}
	
	
	
}
