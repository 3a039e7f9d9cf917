package com.dortefen.cache.util;

import android.content.Context;

/** The application context of the media packages, handed in by the app that uses them. */
public class WBCommonUtils {
    /**
     * Null until the app sets it; StickerCacheFileHelper needs it set.
     */
    public static Context mContext;
}
