package com.dortefen.bangbang.uicomponents.scroll;

import android.content.Context;
import android.widget.OverScroller;

/** Runs a fling of a zoomed picture; subclasses step it. */
public abstract class ScrollerBase {

    /**
     * Made once from the constructor's context and never replaced.
     */
    protected final OverScroller mScroller;

    public ScrollerBase(Context context) {
        mScroller = new OverScroller(context);
    }

    public abstract boolean computeScrollOffset();
}
