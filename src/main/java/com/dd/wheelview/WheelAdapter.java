package com.dd.wheelview;

/**
 * 滑轮适配器接口
 */
public interface WheelAdapter {

	/**
	 * 获得适配器条目数
	 * @return  条目数
	 */
	public int getItemsCount();

	/**
	 * 获得指定的条目
	 * @param index 条目索引位置
	 * @return  返回条目值
	 */
	public String getItem(int index);

	/**
	 * 获得最大可能的字符的数目
	 * @return 字符串的最大长度
	 */
	public int getMaximumLength();
}
