package com.dortefen.loginsdk.activity.account;

/**
 * The SMS code field: a change re-checks the login or register button.
 */
class CodeTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    /**
     * Set by whichever constructor matched the owning page, so one watcher class serves three
     * pages without reading the text.
     */
    private final Runnable onChange;

    CodeTextWatcher(final DynamicLoginFragment f) {
        this.onChange = () -> f.refreshLoginButton();
    }

    CodeTextWatcher(final PhoneDynamicLoginFragment f) {
        this.onChange = () -> f.updateLoginButton();
    }

    CodeTextWatcher(final QuickRegisterFragment f) {
        this.onChange = () -> f.updateRegisterButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit: typing, deleting or pasting.
        onChange.run();
    }
}
