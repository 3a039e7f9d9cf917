package com.telnetor.sdk.util;

import android.content.Context;

/**
 * Screen measures for sizing the SDK's dialogs.
 */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, so the value changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
