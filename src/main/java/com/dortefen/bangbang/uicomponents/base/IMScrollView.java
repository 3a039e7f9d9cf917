package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMScrollView: it only forwards the constructors. */
public class IMScrollView extends com.dortefen.bangbang.uicomponents.IMScrollView {

	public IMScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMScrollView(Context context) {
		super(context);
	}
}
