/*
 * Toggles password visibility. Checked sets input type 1 (the plain text class), and unchecked
 * sets 129 (the text class with the password variation). The cursor is then placed back at the end
 * of the text.
 */
package com.dortefen.loginsdk.activity.account;

import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final PassportSafeguardFragment owner;

    PasswordVisibilityListener(PassportSafeguardFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        int mode = checked? 1 : 129;
        owner.passwordEdit.setInputType(mode);
        owner.passwordEdit.setSelection(owner.passwordEdit.getText().length());
    }
}
