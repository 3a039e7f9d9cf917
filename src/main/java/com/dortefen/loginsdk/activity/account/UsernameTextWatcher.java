package com.dortefen.loginsdk.activity.account;

/**
 * The account field: a change re-checks the login button.
 */
class UsernameTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    UsernameTextWatcher(final LoginFragment f) {
        // Runs with the new text in place, so the login check sees the edited account.
        this.onChange = () -> f.updateLoginButtonState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
