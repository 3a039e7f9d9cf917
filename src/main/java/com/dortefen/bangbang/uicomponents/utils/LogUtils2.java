package com.dortefen.bangbang.uicomponents.utils;

/** Debug logging through util.LogUtils2. */
public class LogUtils2 {

    /**
     * Same output as utils.LogUtils.d; tag and message pass through unchanged.
     */
    public static void d(String tag, String msg) {
        com.dortefen.bangbang.uicomponents.util.LogUtils2.logDebug(tag, msg);
    }
}
