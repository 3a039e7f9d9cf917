/*
 * Subclasses AbsoluteLayout without adding any behavior; each of its three constructors hands its
 * arguments to the matching superclass constructor, including the one used for XML inflation.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

//AbsoluteLayout
public class IMAbsoluteLayout extends AbsoluteLayout {

	public IMAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMAbsoluteLayout(Context context) {
		super(context);
	}
}
