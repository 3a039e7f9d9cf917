/*
 * Subclasses HorizontalScrollView without adding behavior; each of its three constructors forwards
 * to the matching superclass constructor, for use in code or from XML.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

//HorizontalScrollView
public class IMHorizontalScrollView extends HorizontalScrollView {

	public IMHorizontalScrollView(Context context) {
		super(context);
	}

	public IMHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
