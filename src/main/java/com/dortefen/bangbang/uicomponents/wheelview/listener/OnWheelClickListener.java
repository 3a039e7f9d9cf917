package com.dortefen.bangbang.uicomponents.wheelview.listener;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

/**
 * 项目单击监听接口
 * 
 */
public interface OnWheelClickListener {

	/**
	 * 当项目被单击
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the item index
	 */
	void onItemClicked(IMWheelView wheel, int itemIndex);
	
}
