package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMFrameLayout: it only forwards the constructors. */
public class IMFrameLayout extends com.dortefen.bangbang.uicomponents.IMFrameLayout {

	public IMFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMFrameLayout(Context context) {
		super(context);
	}
}
