package com.dd.wheelview;

/**
 * 滑轮滑动监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 在滑轮改变时回调
	 * 
	 * @param wheel
	 *            滑轮view
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(WheelViewForDate wheel, int oldValue, int newValue);
}
