package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMView: it only forwards the constructors. */
public class IMView extends com.dortefen.bangbang.uicomponents.IMView {

	public IMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this form, so keep it when changing the constructors.
	 */
	public IMView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMView(Context context) {
		super(context);
	}
}
