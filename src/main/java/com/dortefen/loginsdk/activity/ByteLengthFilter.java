/*
 * Caps the weighted length of text in a field at 50, counting characters below 0x80 as 1 and all
 * others as 2. It measures the existing text first, then lets through only as much of the incoming
 * text as fits in what is left.
 */
package com.dortefen.loginsdk.activity;

import android.text.InputFilter;
import android.text.Spanned;

final class ByteLengthFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        int i = 0;
        int k = 0;
        int dl = 0;

        // 非ASCII字符按2计长，上限为50
        while (dl <= 50 && i < dest.length()) {
            char temp = dest.charAt(i);
            ++i;
            if (temp < 0x80) {
                dl += 1;
            } else {
                dl += 2;
            }
        }

        if (dl > 50) {
            // Gives back the existing text up to, but not including, the character that crossed
            // the limit.
            return dest.subSequence(0, i - 1);
        }

        int cl = 0;

        // Example: with existing text at 48, source "ab汉" takes 'a' (49), 'b' (50), then '汉' (52)
        // ends the loop with k = 3.
        while (cl + dl <= 50 && k < source.length()) {
            char temp = source.charAt(k);
            ++k;
            if (temp < 0x80) {
                cl += 1;
            } else {
                cl += 2;
            }
        }
        if (cl + dl <= 50)
            return source.subSequence(0, k);
        else
            return source.subSequence(0, k - 1);

    }
}
