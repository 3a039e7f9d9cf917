package com.dortefen.bangbang.uicomponents.wheelview.listener;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

/**
 * 滚轮可改变监听器接口.
 * 
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当前项目已更改
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(IMWheelView wheel, int oldValue, int newValue);
	
}
