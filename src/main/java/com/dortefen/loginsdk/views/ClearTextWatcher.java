package com.dortefen.loginsdk.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the field's clear button while it holds text and it has focus.
 */
class ClearTextWatcher implements TextWatcher {
    private final LoginAutoClearEditView view;

    ClearTextWatcher(LoginAutoClearEditView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both conditions must hold. Text that changes while the field lacks focus, such as text
        // set in code, must not bring up the clear button.
        view.updateCompoundDrawables(s.length() > 0 && view.hasFocus() ? view.clearIcon : null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
