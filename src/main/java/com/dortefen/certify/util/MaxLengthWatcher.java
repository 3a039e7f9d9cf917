package com.dortefen.certify.util;

import android.text.Editable;
import android.text.Spanned;

/**
 * Holds a field valid once its trimmed text has at least the given length.
 */
public class MaxLengthWatcher implements InputValidator {
    private final int length;
    /**
     * False until the first text change, even when length is 0.
     */
    private boolean valid;

    public MaxLengthWatcher(int length) {
        this.length = length;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so spaces don't count. With length 2, " a " is not valid.
        valid = s.toString().trim().length() >= length;
    }
}
