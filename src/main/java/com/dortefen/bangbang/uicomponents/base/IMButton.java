package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMButton: it only forwards the constructors. */
public class IMButton extends com.dortefen.bangbang.uicomponents.IMButton {

	public IMButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMButton(Context context) {
		super(context);
	}
}
