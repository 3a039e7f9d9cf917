/*
 * Extends ImageButton without adding behavior; the three constructors hand their arguments to the
 * corresponding ImageButton constructors.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

//ImageButton
public class IMImageButton extends ImageButton {

	public IMImageButton(Context context) {
		super(context);
	}

	public IMImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
