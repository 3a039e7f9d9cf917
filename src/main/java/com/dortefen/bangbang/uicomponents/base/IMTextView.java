package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMTextView: it only forwards the constructors. */
public class IMTextView extends com.dortefen.bangbang.uicomponents.IMTextView {

	public IMTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMTextView(Context context) {
		super(context);
	}
}
