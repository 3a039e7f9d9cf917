package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

/** The scroll view that tells its listener when it is pulled down at its top. */
public class IMPullScrollView extends IMCustomScrollView {

    /**
     * The same listener as the parent's, under this class's name.
     */
    public interface OnDownPullListener extends IMCustomScrollView.OnDownPullListener {
    }

    public IMPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
