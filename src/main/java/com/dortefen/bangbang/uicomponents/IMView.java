/*
 * A plain View subclass with no extra behaviour; each of the three constructors forwards its
 * context, attributes and style attribute to View.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * SDK封装的View类，无其他改造
 *
 */
public class IMView extends View {

	public IMView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public IMView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IMView(Context context) {
		super(context);
	}
	
}
