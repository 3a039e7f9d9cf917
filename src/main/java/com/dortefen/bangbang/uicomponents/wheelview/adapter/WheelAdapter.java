package com.dortefen.bangbang.uicomponents.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 转盘视图的 Adapter 接口.
 */
public interface WheelAdapter {

	/**
	 * 为索引返回视图.
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            可以用的缓存 View 对象, 或 null
	 * @param parent
	 *            parent视图
	 * @return 索引的视图
	 */
	public View getItemView(int index, View cachedView, ViewGroup parent);

	/**
	 * 为 has-no-content 条目返回视图.
	 * 
	 * @param cachedView
	 *            可以用的缓存 View 对象, 或 null
	 * @param parent
	 *            parent视图
	 * @return 空内容的视图
	 */
	public View getEmptyView(View cachedView, ViewGroup parent);

	/**
	 * 返回适配器项目的数量.
	 * 
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * 注册一个数据源改变的 observer.
	 *
	 * @param observer
	 *            注册数据源observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册数据源的 observer. 
	 *
	 * @param observer
	 *            取消注册数据源observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
