package com.common.gmacs.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {
    /** Text a user types to ask for the SDK's log ("#log#" with an optional word after it). */
    private static final Pattern LOG_PATTERN = Pattern.compile("^#log#\\S*$");

    public static String MD5(String s) {
        try {
            // A null s throws NullPointerException.
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length where a character beyond Latin-1 counts twice. */
    public static int countLength(String s) {
        int n = 0;
        // Example: "ab中" counts 1 + 1 + 2 = 4. A null string counts 0.
        for (int i = 0; s != null && i < s.length(); i++) n += s.charAt(i) > 0xff ? 2 : 1;
        return n;
    }

    /** Every index where key starts in text. */
    public static int[] getAllIndex(String text, String key) {
        List<Integer> found = new ArrayList<>();
        // A null text, or a null or empty key, gives an empty array. The search resumes after each
        // match, so "aaaa" with "aa" gives 0 and 2.
        if (text != null && key != null && !key.isEmpty()) {
            for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) found.add(i);
        }
        int[] out = new int[found.size()];
        for (int i = 0; i < out.length; i++) out[i] = found.get(i);
        return out;
    }

    public static Pattern getLogPattern() {
        return LOG_PATTERN;
    }

    public static String replaceNull(String s) {
        return s == null ? "" : s;
    }
}
