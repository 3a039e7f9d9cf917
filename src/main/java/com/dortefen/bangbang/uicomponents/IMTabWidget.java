/*
 * Wraps TabWidget with no extra behaviour; the three constructors forward their context,
 * attributes and default style unchanged to TabWidget.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

/**
 *  SDK封装的TabWidget类，无其他改造
 *
 */
public class IMTabWidget extends TabWidget {
	public IMTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public IMTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMTabWidget(Context context) {
		super(context);
	}
}
