package com.dortefen.certify.util;

import android.content.Context;

/**
 * Unit conversions for drawing.
 */
public class MiscUtils {
    public static float dpToPx(float dp, Context context) {
        // With density 2.0, for example, 16 dp becomes 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
