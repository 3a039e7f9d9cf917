/*
 * Receives the chosen row's string when a NormalActionSheet item is tapped.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

public interface ItemSelectListener {
	public void onItemSelected(String item);
}
