package com.dortefen.bangbang.uicomponents.base;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own com.dortefen.bangbang.uicomponents.IMTabHost: it only forwards the constructors. */
public class IMTabHost extends com.dortefen.bangbang.uicomponents.IMTabHost {

	/**
	 * Layout inflation calls this two-argument form; this class has no defStyle form.
	 */
	public IMTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMTabHost(Context context) {
		super(context);
	}
}
