/*
 * Extends FrameLayout without adding behavior; its three constructors pass their arguments
 * unchanged to the FrameLayout constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//FrameLayout
public class IMFrameLayout extends FrameLayout {

	public IMFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMFrameLayout(Context context) {
		super(context);
	}
}
