package com.dortefen.loginsdk.activity.account;

/**
 * The SMS code field: a change re-checks the submit button.
 */
class CodeWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    CodeWatcher(final PassportSafeguardFragment f) {
        this.onChange = () -> f.updateLoginButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, typed, deleted or pasted, so the button follows the field.
        onChange.run();
    }
}
