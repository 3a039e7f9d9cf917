package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMRelativeLayout: it only forwards the constructors. */
public class IMRelativeLayout extends com.dortefen.bangbang.uicomponents.IMRelativeLayout {

	public IMRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation calls this two-argument form, so keep it when changing the constructors.
	 */
	public IMRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMRelativeLayout(Context context) {
		super(context);
	}
}
