package com.dortefen.api.filter;

import android.content.Context;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): the context the
 * engine loads its shaders with.
 */
public class FilterManager {
    static Context context;

    /**
     * The context is kept in a static field, so the last one set wins.
     */
    public static void SetContext(Context c) {
        context = c;
    }
}
