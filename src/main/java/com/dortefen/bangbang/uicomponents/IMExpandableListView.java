/*
 * Subclasses ExpandableListView without adding behavior; each of its three constructors forwards
 * to the superclass, so the view can be created in code or inflated.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

//ExpandableListView
public class IMExpandableListView extends ExpandableListView {

	public IMExpandableListView(Context context) {
		super(context);
	}

	public IMExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
