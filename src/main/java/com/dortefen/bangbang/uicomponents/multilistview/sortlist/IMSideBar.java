package com.dortefen.bangbang.uicomponents.multilistview.sortlist;

import android.content.Context;
import android.util.AttributeSet;

/** The letter index of the multi-level lists: the same as the sorted list's. */
public class IMSideBar extends com.dortefen.bangbang.uicomponents.sortlist.IMSideBar {

    /**
     * Adds nothing; both constructors pass straight to the sorted list's side bar.
     */
    public IMSideBar(Context context) {
        super(context);
    }

    public IMSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
