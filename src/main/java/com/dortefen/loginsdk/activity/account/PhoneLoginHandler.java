/*
 * Runs the login fragment's delayed work on a SafeHandler. Message 111 rereads and revalidates the
 * form and starts a phone login through UserCenter; message 112 focuses the phone field and shows
 * the keyboard. Both are dropped when the fragment has no activity or that activity is finishing,
 * which is also the condition isPaused reports. The handler reads and writes the fragment's
 * package-private fields directly.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.service.SafeHandler;

class PhoneLoginHandler extends SafeHandler {

    final DynamicLoginFragment fragment;

    PhoneLoginHandler(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isPaused() {
        return fragment.getActivity() == null ? true : fragment.getActivity().isFinishing();
    }

    @Override
    public void onMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        switch (msg.what) {
            case 111:
                fragment.phoneNumber = fragment.phoneInput.getText().toString().trim();
                fragment.verifyCode = fragment.codeInput.getText().toString().trim();
                if (fragment.validateLoginInput(fragment.phoneNumber, fragment.verifyCode)) {
                    fragment.loadingState.showLoading(fragment.getString(R.string.login_wait_alert));
                    // The listener is added before loginPhone so that its result reaches
                    // userCenterCallback; the fragment's onDestroy removes it again.
                    UserCenter.getInstance(fragment.getActivity()).addListener(fragment.userCenterCallback);
                    UserCenter.getInstance(fragment.getActivity()).loginPhone(fragment.phoneNumber, fragment.verifyCode, fragment.tokenCode);
                } else {
                    fragment.loginButton.setClickable(true);
                }
                break;
            case 112:
                fragment.phoneInput.requestFocus();
                fragment.inputMethodManager.showSoftInput(fragment.phoneInput, 0);
                break;
        }
    }
}
