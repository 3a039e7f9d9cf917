/*
 * Keeps a single Android Context in a static field, replaced on each setContext call.
 */
package com.telnetor.sdk.util;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

}
