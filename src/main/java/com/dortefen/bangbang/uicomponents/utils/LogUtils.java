/*
 * Offers a static d(tag, msg) that passes both arguments, unchanged, to logDebug in the sibling
 * util package.
 */
package com.dortefen.bangbang.uicomponents.utils;

/** Debug logging through util.LogUtils. */
public class LogUtils {

    public static void d(String tag, String msg) {
        com.dortefen.bangbang.uicomponents.util.LogUtils.logDebug(tag, msg);
    }
}
