/*
 * Flattens user pairs into one string array that alternates each pair's userId with its userSource
 * as text. For example, pairs (a,1) and (b,2) give {"a","1","b","2"}, and null input gives an
 * empty array.
 */
package com.common.gmacs.utils;

import com.common.gmacs.parse.Pair;

import java.util.HashSet;
import java.util.List;

public class ListUtils {
    public static String[] getStringList(HashSet<Pair> pairs) {
        String[] res;
        if (pairs != null && !pairs.isEmpty()) {
            // Output order follows the set's iteration order, not insertion order.
            res = new String[pairs.size() * 2];
            int i = 0;
            for (Pair pair : pairs) {
                res[i * 2] = pair.userId;
                res[i * 2 + 1] = String.valueOf(pair.userSource);
                i++;
            }
        } else {
            res = new String[0];
        }
        return res;
    }

    public static String[] getStringList(List<Pair> pairs) {
        String[] res;
        if (pairs != null) {
            res = new String[pairs.size() * 2];
            for (int i = 0; i < pairs.size(); i++) {
                Pair pair = pairs.get(i);
                res[i * 2] = pair.userId;
                res[i * 2 + 1] = String.valueOf(pair.userSource);
            }
        } else {
            res = new String[0];
        }
        return res;
    }

    public static String[] getStringList(String... ids) {
        // The varargs array is returned as is, without copying.
        return ids;
    }
}
