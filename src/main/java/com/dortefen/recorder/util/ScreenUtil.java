package com.dortefen.recorder.util;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {
    public static int getWidth(Context context) {
        // The metrics are read from the context's resources on every call and are not cached.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
