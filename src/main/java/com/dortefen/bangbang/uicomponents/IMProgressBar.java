/*
 * Subclasses ProgressBar without adding behavior; each of its three constructors passes straight
 * through to the ProgressBar constructor with the same arguments.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

//ProgressBar
public class IMProgressBar extends ProgressBar {

	public IMProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMProgressBar(Context context) {
		super(context);
	}

}
