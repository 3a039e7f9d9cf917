/*
 * Hands a chosen filter description to the preview renderer and reports whether it worked: true
 * normally, false when setFilter throws, after printing the stack trace.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;

import com.dortefen.api.filter.BaseFilterDes;

public class FilterApplier {
	private static final String TAG = FilterApplier.class.getSimpleName();
	
	private Activity activity;
	
	public FilterPreviewRenderer filterManager;

	/**
	 * Id of the last filter requested; it is set before setFilter runs, so it changes even when
	 * applying fails.
	 */
	public int filterId;

	public FilterApplier(Activity activity, FilterPreviewRenderer filterManager) {
		this.activity = activity;
		this.filterManager = filterManager;
	}
	
	public boolean applyFilter(BaseFilterDes filterDes) {
		boolean fadeout = true;
		filterId = filterDes.getId();
		try {
			filterManager.setFilter(filterDes);
		} catch (Exception e) {
			fadeout = false;
			e.printStackTrace();
		}
		return fadeout;
	}
}
