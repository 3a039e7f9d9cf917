/*
 * A TableLayout subclass adding nothing; it exposes only the context and context-plus-attributes
 * constructors, both forwarding to TableLayout.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class IMTableLayout extends TableLayout {

	public IMTableLayout(Context context) {
		super(context);
	}
	
	public IMTableLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
}
