package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The app's own CheckBox: it only forwards the constructors. */
public class IMCheckBox extends CheckBox {

	/**
	 * All three forms are kept so the view can be built in code or inflated from XML.
	 */
	public IMCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMCheckBox(Context context) {
		super(context);
	}
}
