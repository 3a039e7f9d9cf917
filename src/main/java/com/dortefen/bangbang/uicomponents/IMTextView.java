/*
 * Subclasses TextView without changing it; the three constructors forward unchanged to TextView,
 * so the class can be inflated from layouts or built in code.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  SDK封装的TextView类，无其他改造
 *
 */
public class IMTextView extends TextView {

	public IMTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public IMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IMTextView(Context context) {
		super(context);
	}

}
