package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMListView: it only forwards the constructors. */
public class IMListView extends com.dortefen.bangbang.uicomponents.IMListView {

	public IMListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMListView(Context context) {
		super(context);
	}
}
