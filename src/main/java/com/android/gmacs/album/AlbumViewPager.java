package com.android.gmacs.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The pager of the media viewer; a zoomed picture's touch slips do not crash it. */
public class AlbumViewPager extends ViewPager {
    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A zoomed picture's touch slips can make the pager throw IllegalArgumentException. The
        // event is then not intercepted, so the child keeps it.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
