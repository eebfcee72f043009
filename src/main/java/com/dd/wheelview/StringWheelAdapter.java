/*
 * Serves a fixed String array to a wheel. An index at or past the array's end returns an empty
 * string, so with three items getItem(3) gives "". getMaximumLength always returns 0.
 */
package com.dd.wheelview;

public class StringWheelAdapter implements WheelAdapter {

	String[] data;
	
	public StringWheelAdapter(String[] data) {
		this.data = data;
	}
	
	@Override
	public int getItemsCount() {
		return data.length;
	}

	@Override
	public String getItem(int index) {
		return index < getItemsCount() ? data[index] : "";
	}

	@Override
	public int getMaximumLength() {
		return 0;
	}

}
