/*
 * A ScrollView subclass that adds no behaviour; each constructor passes its arguments straight to
 * the matching ScrollView constructor.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 *  SDK封装的ScrollView类，无其他改造
 *
 */
public class IMScrollView extends ScrollView {

	public IMScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMScrollView(Context context) {
		super(context);
	}
}
