package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMLinearLayout: it only forwards the constructors. */
public class IMLinearLayout extends com.dortefen.bangbang.uicomponents.IMLinearLayout {

	public IMLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMLinearLayout(Context context) {
		super(context);
	}
}
