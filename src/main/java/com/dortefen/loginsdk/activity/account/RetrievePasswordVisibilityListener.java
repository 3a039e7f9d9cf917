/*
 * Handles the show-password toggle on PhoneRetrievePasswordActivity. Each change resets
 * newPasswordEdit's input type, moves the cursor to the end and then records the choice with
 * ActionLogger.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.InputType;
import android.widget.CompoundButton;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;

/**
 * Toggles plain or masked display of the new password as the check state changes, and logs the
 * choice.
 */
class RetrievePasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * newPasswordEdit is read through this reference on every change, so it must be set before the
     * toggle can fire.
     */
    final PhoneRetrievePasswordActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text; unchecked adds the password variation so the input is masked.
        int inputType = isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
        activity.newPasswordEdit.setInputType(inputType);
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        activity.newPasswordEdit.setSelection(activity.newPasswordEdit.getText().length());
        // Logged after the view changes. Checking logs passwordshow and unchecking logs
        // passwordhide, both under allpage with the client source.
        ActionLogger.logAction(activity, "allpage", isChecked ? "passwordshow" : "passwordhide", LoginConfig.clientSource);
    }

    RetrievePasswordVisibilityListener(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }
}
