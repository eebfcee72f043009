/*
 * Base for series and models: an id for lookups and the name the rows display.
 */
package com.dd.mycar.personal.entity;

/**
 * 车系
 */
public class SeriesInfo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
