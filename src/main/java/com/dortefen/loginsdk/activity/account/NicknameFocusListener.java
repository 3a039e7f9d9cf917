/*
 * Enables the save button of the nickname screen whenever the nickname field gains focus; losing
 * focus leaves the button as it was.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

class NicknameFocusListener implements View.OnFocusChangeListener {
    final NicknameResetFragment fragment;

    NicknameFocusListener(NicknameResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.saveButton.setEnabled(true);
        }
    }
}
