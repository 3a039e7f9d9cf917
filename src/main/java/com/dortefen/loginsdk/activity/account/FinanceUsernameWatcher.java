package com.dortefen.loginsdk.activity.account;

/**
 * The account field: a change re-checks the login button.
 */
class FinanceUsernameWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    FinanceUsernameWatcher(final FinanceLoginFragment f) {
        // Same check as the password watcher, so an edit in either field can enable or disable
        // login.
        this.onChange = () -> f.updateLoginButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
