package com.dortefen.loginsdk.activity.account;

/**
 * The password field: a change re-checks the login button.
 */
class FinancePasswordWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    FinancePasswordWatcher(final FinanceLoginFragment f) {
        this.onChange = () -> f.updateLoginButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs with the new text already in place, so the login check sees the edited password.
        onChange.run();
    }
}
