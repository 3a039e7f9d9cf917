/*
 * Wheel adapter that forwards the item count and each item's text to a WheelTextProvider given at
 * construction, leaving view building and styling to AbstractWheelAdapter.
 */
package com.dortefen.bangbang.uicomponents.wheelview.adapter;

import android.content.Context;

/**
 * TextProvider适配器被实现.
 * 
 */
public class TextProviderWheelAdapter extends AbstractWheelAdapter {

	// 项目
	private WheelTextProvider itemsProvider = null;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            视图的上下文.
	 * @param itemsProvider
	 *            项目资源.
	 */
	public TextProviderWheelAdapter(Context context, WheelTextProvider itemsProvider) {
		super(context);
		// Set only here, with no setter, so the provider stays the same for this adapter's
		// lifetime.
		this.itemsProvider = itemsProvider;
	}
	
	/**
	 * Get provider
	 * @return 项目资源
	 */
	public WheelTextProvider getItemsProvider() {
		return itemsProvider;
	}
	
	@Override
	public int getItemsCount() {
		return itemsProvider.getItemsCount();
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		return this.itemsProvider.getItemText(index);
	}
}
