package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.view.View;

/**
 * Row callbacks that a ListActionSheetAdapter subclass may invoke; position indexes its items.
 */
public interface ActionSheetItemListener  {
	
	public void onItemAction(View item, boolean checked, int position);
	
	public void onItemLongClick(View item, int position);
}
