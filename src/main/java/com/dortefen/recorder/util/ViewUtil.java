package com.dortefen.recorder.util;

import android.content.Context;

/**
 * The screen's size in pixels, for laying out the recorder.
 */
public class ViewUtil {
    /**
     * Delegates to ScreenUtil, so both report the same resource metrics.
     */
    public static int getScreenWidthPixels(Context context) {
        return ScreenUtil.getWidth(context);
    }

    public static int getScreenHeightPixels(Context context) {
        return ScreenUtil.getHeight(context);
    }
}
