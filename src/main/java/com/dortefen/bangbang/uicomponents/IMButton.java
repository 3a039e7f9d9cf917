/*
 * Subclasses Button without adding behavior; its three constructors only forward to Button's,
 * including the XML inflation form.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

//Button
public class IMButton extends Button {

	public IMButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMButton(Context context) {
		super(context);
	}
}
