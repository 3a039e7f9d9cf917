package com.dortefen.bangbang.uicomponents.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the main screen's tabs. */
public class MyVievPager extends ViewPager {

    /**
     * Adds nothing to ViewPager; both constructors only pass their arguments on.
     */
    public MyVievPager(Context context) {
        super(context);
    }

    public MyVievPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
