package com.dortefen.recorder.util;

/**
 * Empty and blank tests for text.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Null, or only the characters trim() drops (those up to space), counts as blank.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
