/*
 * Compares two version strings and returns a negative, zero or positive result, as a Comparator
 * does. Null and empty values sort before any other value. The strings are split on runs of
 * non-alphanumeric characters and compared token by token. Tokens that parse as integers compare
 * by number, and other tokens compare as strings; if one string runs out of tokens first, it is
 * the smaller one.
 */
package air.com.wuba.bangbang.common.utils;

public class VersionUtil {

    public static int compare(String str1, String str2) {
        if (str1 == null && str2 == null)
            return 0;
        if (str1 == null)
            return -1;
        if (str2 == null)
            return 1;
        str1 = str1.trim().trim();

        if (str1.equals("") && str2.equals(""))
            return 0;
        if (str1.equals(""))
            return -1;
        if (str2.equals(""))
            return 1;

        // split the string as token
        String[] tokens1 = str1.split("[^a-zA-Z0-9]+");
        String[] tokens2 = str2.split("[^a-zA-Z0-9]+");
        int len = Math.min(tokens1.length, tokens2.length);

        // The loop runs up to len inclusive, so the index equal to the shorter length reaches the
        // length checks. For "1.2" against "1.2.3", i = 2 equals tokens1.length, which gives -1.
        for (int i = 0; i <= len; i++) {
            if (i == tokens1.length) {
                if (i == tokens2.length)
                    return 0;
                else
                    return -1;
            }

            if (i == tokens2.length)
                return 1;

            // prefer to compare the token as number
            int t1N = Integer.MAX_VALUE;
            try {
                t1N = Integer.parseInt(tokens1[i]);
            } catch (Exception ex) {
            }

            int t2N = Integer.MAX_VALUE;
            try {
                t2N = Integer.parseInt(tokens2[i]);
            } catch (Exception ex) {
            }

            if (t1N != t2N) {
                return t1N - t2N;
            }

            // When the numeric values are equal, the strings decide. For "01" against "1", both
            // parse to 1, and "01".compareTo("1") is negative.
            int c1 = tokens1[i].compareTo(tokens2[i]);
            if (c1 == 0)
                continue;
            else
                return c1;
        }
        return 0;
    }
}
