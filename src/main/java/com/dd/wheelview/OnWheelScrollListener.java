package com.dd.wheelview;

/**
 * 滑轮滚动监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 监听开始滚动
	 * 
	 * @param wheel
	 *            滑轮view
	 */
	public void onScrollingStarted(WheelViewForDate wheel);

	/**
	 * 监听结束滚动
	 * 
	 * @param wheel
	 *            滑轮view
	 */
	public void onScrollingFinished(WheelViewForDate wheel);
}
