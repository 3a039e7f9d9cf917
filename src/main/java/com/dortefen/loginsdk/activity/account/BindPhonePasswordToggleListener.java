/*
 * Switches BindPhoneFragment's password field between visible and masked text when the
 * show-password box changes, and keeps the caret at the end.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * The box is checked when the password is shown: checked means plain text, unchecked means masked
 * password input.
 */
class BindPhonePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BindPhoneFragment fragment;

    BindPhonePasswordToggleListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The password variation works only combined with TYPE_CLASS_TEXT; the class alone shows
        // plain characters.
        int inputType = isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        fragment.passwordInput.setInputType(inputType);
        // Changing the input type resets the cursor, so it is moved back to the end of the text.
        fragment.passwordInput.setSelection(fragment.passwordInput.getText().length());
    }
}
