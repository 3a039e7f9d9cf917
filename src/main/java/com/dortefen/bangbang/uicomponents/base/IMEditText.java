package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMEditText: it only forwards the constructors. */
public class IMEditText extends com.dortefen.bangbang.uicomponents.IMEditText {

	public IMEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMEditText(Context context) {
		super(context);
	}
}
