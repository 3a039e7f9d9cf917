package com.dortefen.bangbang.uicomponents.draggridview;

import android.widget.BaseAdapter;

/**
 * 可拖动网格适配器
 */
public abstract class DragGridAdapter extends BaseAdapter {

	/**
	 * 调整数据源数据
	 * 
	 * @param oldPosition
	 * @param newPosition
	 */
	public abstract void update(int oldPosition, int newPosition);

}
