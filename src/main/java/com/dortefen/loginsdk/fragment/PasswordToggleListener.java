/*
 * Switches the password field between visible and masked text whenever the toggle changes, and
 * logs each switch. Checked means plain text, matching the checked start state set in initContent.
 */
package com.dortefen.loginsdk.fragment;

import android.text.InputType;
import android.widget.CompoundButton;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;

/*package*/
class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneRegisterFragment owner;

    PasswordToggleListener(PhoneRegisterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int inputType = isChecked ? InputType.TYPE_CLASS_TEXT : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        owner.passwordEdit.setInputType(inputType);
        // Puts the cursor back at the end of the entered text after the type change.
        owner.passwordEdit.setSelection(owner.passwordEdit.getText().length());
        ActionLogger.logAction(owner.getActivity(), "allpage",
                isChecked ? "passwordshow" : "passwordhide", LoginConfig.clientSource);
    }
}
