package com.dortefen.loginsdk.utils;

/**
 * Text length as shown, and the empty check.
 */
public class StringUtil {
    public static int countLength(String value) {
        return CryptoUtils.getDisplayLength(value);
    }

    /**
     * Only null or zero length counts as empty. Whitespace-only text is not empty here.
     */
    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
