package com.dortefen.bangbang.uicomponents.wheelview.listener;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

/**
 * 接口 wheel slider 监听器.
 */
public interface OnWheelScrollListener {
	
	/**
	 * 在 scrolling 开始 时回调.
	 */
	void onScrollingStarted(IMWheelView wheel);
	
	/**
	 * 在 scrolling 结束 时回调.
	 */
	void onScrollingFinished(IMWheelView wheel);
	
}
