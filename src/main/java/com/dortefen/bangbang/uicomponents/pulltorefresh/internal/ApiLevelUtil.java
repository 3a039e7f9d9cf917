package com.dortefen.bangbang.uicomponents.pulltorefresh.internal;

import android.content.Context;
import android.os.Build;

/** The Android API level the app runs on. */
public class ApiLevelUtil {

    /**
     * The same value on every call, whatever context is given.
     */
    public static int getApiLevel(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
