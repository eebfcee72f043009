/*
 * One bookable time slot: its id for requests, and start and end times for display.
 */
package com.dd.mycar.unkeep.bean;

/**
 * @ClassName: TimeInfo
 */
public class TimeInfo {

	private String timeId;
	/**
	 * HH:mm
	 */
	private String startTime;
	private String endTime;

	public String getTimeId() {
		return timeId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
