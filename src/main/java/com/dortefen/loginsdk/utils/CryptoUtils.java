package com.dortefen.loginsdk.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Text checks and the Base64 form of encrypted bytes.
 */
public class CryptoUtils {
    public static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty here, unlike TextUtils.isEmpty and
        // StringUtil.isNullOrEmpty.
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks. Null input gives "".
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Back from the Base64 form that {@link #encode(byte[])} gives. */
    public static String decrypt(String value) {
        return isEmpty(value) ? "" : new String(Base64.decode(value, Base64.NO_WRAP));
    }

    /** Length as shown: a character beyond ASCII counts twice. */
    public static int getDisplayLength(String value) {
        int length = 0;
        for (int i = 0; value != null && i < value.length(); i++) {
            // Example: "ab中" counts 1 + 1 + 2 = 4.
            length += value.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static boolean containsSpace(String value) {
        return value != null && value.matches(".*\\s.*");
    }
}
