/*
 * Scroller variant for API 14 and above; computeScrollOffset passes straight through to the
 * inherited mScroller and returns its result.
 */
package com.dortefen.bangbang.uicomponents.scroll;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * 滑动适配类
 */
@TargetApi(14)
public class ScrollerApi14 extends ScrollerBase {

    public ScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }
}
