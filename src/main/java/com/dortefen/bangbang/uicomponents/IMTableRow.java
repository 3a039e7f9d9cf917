/*
 * A TableRow subclass with no added behaviour; both constructors pass their arguments directly to
 * TableRow.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

public class IMTableRow extends TableRow {
	
	public IMTableRow(Context context) {
		super(context);
	}
	
	public IMTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
