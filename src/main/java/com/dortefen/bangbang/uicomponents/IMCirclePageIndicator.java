/*
 * Adds no behaviour of its own; each constructor passes straight through to CirclePageIndicator so
 * the indicator can be used from code or from layouts under this class name.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.viewpager.viewpagerindicator.CirclePageIndicator;

public class IMCirclePageIndicator extends CirclePageIndicator {


    public IMCirclePageIndicator(Context context) {
        super(context);
    }

    public IMCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
