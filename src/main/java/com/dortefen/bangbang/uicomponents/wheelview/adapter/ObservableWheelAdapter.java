/*
 * Keeps a list of DataSetObserver objects for a wheel adapter and lets subclasses send change or
 * invalidation events to them in registration order; the empty view defaults to null.
 */
package com.dortefen.bangbang.uicomponents.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 可通知数据源改变的 Adapter for wheel view.
 * 
 */
public abstract class ObservableWheelAdapter implements WheelAdapter {

	private List<DataSetObserver> observers;

	/**
	 * 返回无内容视图.
	 */
	@Override
	public View getEmptyView(View convertview, ViewGroup parent) {
		return null;
	}

	/**
	 * 将数据源 observer 添加到内部的 List.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Created on first registration, so both notify methods do nothing until then.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		// Duplicates are not checked: an observer registered twice is notified twice, and each
		// unregister removes one entry.
		observers.add(observer);
	}

	/**
	 * 从内部 List 上移除数据源 observer.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * 通知适配器数据源的数据已改变.
	 */
	protected void notifyDataChangedEvent() {
		if (observers != null) {
			for (DataSetObserver o : observers) {
				o.onChanged();
			}
		}
	}

	/**
	 * 通知适配器数据源不再有效.
	 */
	protected void notifyInvalidatedEvent() {
		if (observers != null) {
			for (DataSetObserver o : observers) {
				o.onInvalidated();
			}
		}
	}
}
