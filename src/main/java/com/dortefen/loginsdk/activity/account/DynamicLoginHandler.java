/*
 * Runs the phone login fragment's delayed UI work: MSG_FOCUS_PHONE focuses the phone field and
 * opens the keyboard, and MSG_LOGIN performs the login posted 300 ms after the login button is
 * tapped. Each message is dropped once the activity is gone or finishing.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.service.SafeHandler;

class DynamicLoginHandler extends SafeHandler {
    final PhoneDynamicLoginFragment fragment;

    DynamicLoginHandler(PhoneDynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isPaused() {
        return fragment.getActivity() == null ? true : fragment.getActivity().isFinishing();
    }

    @Override
    public void onMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 112: // focus the phone field
                fragment.phoneEdit.requestFocus();
                fragment.inputMethodManager.showSoftInput(fragment.phoneEdit, 0);
                break;
            case 111: // delayed login
                fragment.phoneNumber = fragment.phoneEdit.getText().toString().trim();// 验证手机号码
                fragment.verifyCode = fragment.codeEdit.getText().toString().trim();
                // The fields are read again because their text may change during the delay; a
                // failed check makes the login button clickable again so the user can retry.
                if (fragment.validatePhoneAndCode(fragment.phoneNumber, fragment.verifyCode)) {
                    fragment.doLogin();
                } else {
                    fragment.loginButton.setClickable(true);
                }
                break;
            default:
                break;
        }

    }
}
