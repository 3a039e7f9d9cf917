/*
 * A TabHost subclass with no added behaviour, offering only the two-argument and one-argument
 * TabHost constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class IMTabHost extends TabHost {

	public IMTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMTabHost(Context context) {
		super(context);
	}
}
