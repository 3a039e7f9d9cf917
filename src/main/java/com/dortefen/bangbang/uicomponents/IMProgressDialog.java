/*
 * Extends ProgressDialog without adding behavior; both constructors pass through, and the theme
 * one takes a style resource.
 */
package com.dortefen.bangbang.uicomponents;

import android.app.ProgressDialog;
import android.content.Context;

//ProgressDialog
public class IMProgressDialog extends ProgressDialog {

	public IMProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public IMProgressDialog(Context context) {
		super(context);
	}
}
