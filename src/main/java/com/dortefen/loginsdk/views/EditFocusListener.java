package com.dortefen.loginsdk.views;

import android.view.View;

/**
 * Shows the field's clear button on focus when it holds text, and hides it on leaving.
 */
class EditFocusListener implements View.OnFocusChangeListener {
    private final LoginAutoClearEditView view;

    EditFocusListener(LoginAutoClearEditView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses the same rule as ClearTextWatcher, so typing and focus changes agree on the clear
        // button.
        view.updateCompoundDrawables(hasFocus && view.length() > 0 ? view.clearIcon : null);
    }
}
