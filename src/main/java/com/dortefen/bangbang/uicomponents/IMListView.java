package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's own ListView: it only forwards the constructors. */
public class IMListView extends ListView {

	public IMListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMListView(Context context) {
		super(context);
	}
}
