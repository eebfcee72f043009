/*
 * A maintenance item's name and whether it needs replacing, as strings that Gson fills.
 */
package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: PartStatus
 */
public class PartStatus {

	/**
	 * "更换"表示需要更换
	 */
	private String status;
	/**
	 * 保养项目名称
	 */
	private String mname;

	public String getStatus() {
		return status;
	}

	public String getMname() {
		return mname;
	}
}
