/*
 * Extends EditText without adding behavior; each of the three constructors passes its arguments to
 * the matching EditText constructor.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

//EditText
public class IMEditText extends EditText {

	public IMEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMEditText(Context context) {
		super(context);
	}
}
