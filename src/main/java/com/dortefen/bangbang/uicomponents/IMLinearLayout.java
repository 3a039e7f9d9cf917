package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The app's own LinearLayout: it only forwards the constructors. */
public class IMLinearLayout extends LinearLayout {

	/**
	 * All three forms are kept so the view can be built in code or inflated from XML.
	 */
	public IMLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMLinearLayout(Context context) {
		super(context);
	}
}
