/*
 * Static helpers for null and blank checks, a digit-only integer test, a phone-number format test
 * and joining list items into one string.
 */
package air.com.wuba.bangbang.utils;

import java.util.List;
import java.util.regex.Pattern;

/** Text checks and joins of the newer screens. */
public class StringUtils {
    /**
     * Accepts 11 digits starting with 1, or a 0, two or three more digits, an optional hyphen and
     * 7 or 8 digits, e.g. "010-12345678".
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$|^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True also for text of blanks only. */
    public static boolean isNullOrEmpty(String s) {
        // Trimming first makes "   " count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isInteger(String s) {
        // Only an optional minus and digits pass, so "+5" and "1.0" fail. There is no range check,
        // so "99999999999" passes although it exceeds int.
        return s != null && s.matches("-?\\d+");
    }

    public static boolean isValidPhone(String s) {
        // Surrounding blanks are trimmed before matching.
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    /** Joins the items' texts with the separator; null gives "". */
    public static String join(List<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                // The separator goes only between items; a null item is appended as "null".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
