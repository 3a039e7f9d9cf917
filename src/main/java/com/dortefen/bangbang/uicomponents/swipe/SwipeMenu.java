/*
 * Holds the ordered swipe menu items for one row, plus the view type a menu creator uses to choose
 * which items to add. getMenuItems returns the live list, so changing that list changes the menu.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	private Context mContext;
	private int viewType;
	private List<SwipeMenuItem> menuItems;

	public SwipeMenu(Context context) {
		mContext = context;
		this.menuItems = new ArrayList<SwipeMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public void removeMenuItem(SwipeMenuItem item) {
		menuItems.remove(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	public SwipeMenuItem getMenuItem(int index) {
		return menuItems.get(index);
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
