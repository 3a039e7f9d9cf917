package com.dortefen.loginsdk.activity.account;

/**
 * The new password field: a change re-checks the submit button.
 */
class PasswordWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    PasswordWatcher(final PassportSafeguardFragment f) {
        this.onChange = () -> f.updateLoginButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs with the new text already in place, so the submit check sees the edit.
        onChange.run();
    }
}
