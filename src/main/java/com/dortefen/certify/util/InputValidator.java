package com.dortefen.certify.util;

import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * A check on a form field, set on the field as its watcher and filter, that the form reads
 * before it lets the user submit.
 */
public interface InputValidator extends TextWatcher, InputFilter {
    /**
     * The field must carry this as both its watcher and its filter for the check to hold.
     */
    boolean isValid();
}
