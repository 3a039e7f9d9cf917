package air.com.wuba.bangbang.common.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Arrays;

/** Checks and edits of strings. */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        // The four-letter text "null" also counts as empty here, unlike isEmpty. " null" with a
        // space does not.
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim drops all characters up to the space character, so whitespace-only text counts as
        // blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            // The separator depends on the builder's length, so leading items that print empty get
            // no separator: ["", "a"] with "," gives "a", not ",a".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(o);
        }
        return sb.toString();
    }

    public static String join(Object[] items, String separator) {
        return join(Arrays.asList(items), separator);
    }

    public static String replace(String text, String search, String replacement) {
        // Null text returns null and an empty search returns the text unchanged.
        return isEmpty(text) || isEmpty(search) ? text : text.replace(search, replacement);
    }

    public static String replaceOnce(String text, String search, String replacement) {
        // Only the first match is replaced: ("aXbX", "X", "-") gives "a-bX".
        int i = isEmpty(text) || isEmpty(search) ? -1 : text.indexOf(search);
        return i < 0 ? text : text.substring(0, i) + replacement + text.substring(i + search.length());
    }

    public static String replaceEach(String text, String[] search, String[] replacement) {
        // Pairs are applied in order, so later searches see earlier results: {"a","b"} to
        // {"b","c"} turns "a" into "c". replacement needs at least search.length entries.
        for (int i = 0; i < search.length; i++) {
            text = replace(text, search[i], replacement[i]);
        }
        return text;
    }

    /** The text with the characters at the given positions replaced, e.g. to hide digits of a phone number. */
    public static String replaceCharAtPosition(String text, int[] positions, char c) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int p : positions) {
            // Positions outside the text are skipped. Example: "13812345678" with positions
            // {3,4,5,6} and '*' gives "138****5678".
            if (p >= 0 && p < chars.length) {
                chars[p] = c;
            }
        }
        return new String(chars);
    }

    /** A number with thousands separators, e.g. "1234567" gives "1,234,567". */
    public static String ToCurrencyType(String value) {
        return ToCurrencyType(value, 0);
    }

    /** As above, keeping up to two decimals; a value that is no number counts as the fallback. */
    public static String ToCurrencyType(String value, double fallback) {
        double d;
        try {
            d = Double.parseDouble(value);
        } catch (Exception e) {
            d = fallback;
        }
        // Rounds half-even to at most two decimals and drops trailing zeros: "1234.567" gives
        // "1,234.57". Separators follow the default locale. Null or non-numeric input uses the
        // fallback.
        return new DecimalFormat("#,##0.##").format(d);
    }
}
