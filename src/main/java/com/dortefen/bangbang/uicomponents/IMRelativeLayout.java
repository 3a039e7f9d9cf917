/*
 * Extends RelativeLayout without adding behavior; each of its three constructors hands its
 * arguments to the matching RelativeLayout constructor unchanged.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

//RelativeLayout
public class IMRelativeLayout extends RelativeLayout {

	public IMRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMRelativeLayout(Context context) {
		super(context);
	}

}
