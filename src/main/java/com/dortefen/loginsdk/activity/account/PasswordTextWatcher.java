package com.dortefen.loginsdk.activity.account;

/**
 * The password field: a change re-checks the login or register button.
 */
class PasswordTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    /**
     * Chosen by constructor: the login page re-checks login, the register page re-checks register.
     */
    private final Runnable onChange;

    PasswordTextWatcher(final LoginFragment f) {
        this.onChange = () -> f.updateLoginButtonState();
    }

    PasswordTextWatcher(final QuickRegisterFragment f) {
        this.onChange = () -> f.updateRegisterButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
