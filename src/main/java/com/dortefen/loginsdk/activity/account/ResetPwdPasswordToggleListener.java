/*
 * Switches ResetPwdFragment's passwordInput between masked and plain text each time the visibility
 * toggle changes.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Checked means the password is shown as plain text; unchecked applies the password variation to
 * hide it.
 */
class ResetPwdPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ResetPwdFragment fragment;
	ResetPwdPasswordToggleListener(ResetPwdFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Starts from the masked type. TYPE_CLASS_TEXT stays in both cases, so the field keeps
		// accepting ordinary text.
		int inputType = InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD;

		if (isChecked) {
			inputType = InputType.TYPE_CLASS_TEXT;
		}

        // passwordInput is read from the fragment on each change, so the view must exist before
        // the toggle fires.
        fragment.passwordInput.setInputType(inputType);
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        fragment.passwordInput.setSelection(fragment.passwordInput.getText().length());
	}
}
