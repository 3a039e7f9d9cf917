package com.dortefen.bangbang.uicomponents.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: its background, icon and width. */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    /**
     * 0 means no icon; SwipeMenuView then sets no image.
     */
    private int mIcon;
    /**
     * In pixels. The menu is as wide as its items together, and 0 leaves a button no room.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}
