package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The app's own GridView: it only forwards the constructors. */
public class IMGridView extends GridView {

	/**
	 * All three forms are kept so the view can be built in code or inflated from XML.
	 */
	public IMGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMGridView(Context context) {
		super(context);
	}
}
