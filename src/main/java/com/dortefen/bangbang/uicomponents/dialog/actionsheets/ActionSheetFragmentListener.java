/*
 * Declares two callbacks that take a fragment, one with a resource id and one with a show flag.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.support.v4.app.Fragment;

public interface ActionSheetFragmentListener {
	
	public void onFragmentAction(Fragment fragment, int resourceId);
	
	public void onFragmentToggle(Fragment fragment, boolean show);
}
