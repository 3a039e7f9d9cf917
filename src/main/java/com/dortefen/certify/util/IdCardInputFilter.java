package com.dortefen.certify.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only the characters of an identity card number in (digits, X), up to 18 of them.
 */
public class IdCardInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c) || c == 'x' || c == 'X') {
                kept.append(c);
            }
        }
        // The room left counts the replaced span as gone. With 16 characters kept, nothing
        // replaced and "1234" pasted, "12" is kept.
        int room = 18 - (dest.length() - (dend - dstart));
        if (kept.length() > room) {
            kept.setLength(Math.max(room, 0));
        }
        // Null tells the field to accept the source unchanged.
        return kept.length() == end - start ? null : kept;
    }
}
