package com.dortefen.bangbang.uicomponents.wheelview.adapter;

/**
 * 文本项目资源.
 * 
 */
public interface WheelTextProvider {

	/**
	 * 返回文本项目的数量.
	 * 
	 * @return 项目数量
	 */
	public int getItemsCount();

	/**
	 * 获取文本项目的最大长度.
	 * 
	 * @return the maximum length (in characters)
	 */
	public int getMaximumLength();

	/**
	 * 返回文本项目.
	 * 
	 * @param index
	 *            项目索引
	 * @return 项目的文本
	 */
	public String getItemText(int index);

}
