package com.common.gmacs.utils;

import android.content.Context;

/** The IM SDK's environment: the application context and the screen's measures, set at start. */
public class GmacsEnvi {
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;

    /**
     * Must run before the other SDK utilities that use appContext. statusBarHeight and
     * navigationBarHeight are not set here.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
    }
}
