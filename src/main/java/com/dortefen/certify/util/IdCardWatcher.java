package com.dortefen.certify.util;

import android.text.Editable;
import android.text.Spanned;

/**
 * Checks an 18-character identity card number against its check character, and writes x as X.
 */
public class IdCardWatcher implements InputValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";
    /**
     * False until the first text change.
     */
    private boolean valid;

    /**
     * id must not be null. Only 17 digits plus a check character can pass.
     */
    public static boolean isIdCard(String id) {
        if (id.length() != 18 || !id.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 picks the check character, so a remainder of 2 needs 'X'. A
        // lower-case x never matches, which is why the filter upper-cases it.
        return CHECKS.charAt(sum % 11) == id.charAt(17);
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        return text.indexOf('x') < 0 ? null : text.replace('x', 'X');
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        valid = isIdCard(s.toString());
    }
}
