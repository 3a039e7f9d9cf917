package com.dortefen.loginsdk.activity.account;

/**
 * The password field: a change re-checks the submit button.
 */
class LoginButtonStateWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    LoginButtonStateWatcher(final ResetPwdFragment f) {
        this.onChange = () -> f.updateLoginButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs with the new text already in place, so the button check sees the edit.
        onChange.run();
    }
}
