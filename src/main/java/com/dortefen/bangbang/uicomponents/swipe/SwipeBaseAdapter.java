/*
 * Adapter base whose rows all get one swipe menu type by default, type 0.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.widget.BaseAdapter;

public abstract class SwipeBaseAdapter extends BaseAdapter {

    public int getMenuViewTypeCount() {
        return 1;
    }

    public int getMenuViewType(int position) {
        return 0;
    }

}
