package com.dortefen.loginsdk.activity.account;

/**
 * The SMS code field: a change re-checks the bind button.
 */
class BindCodeTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    BindCodeTextWatcher(final PhoneBindFragment f) {
        this.onChange = () -> f.updateLoginButtonState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the bind button follows the code field.
        onChange.run();
    }
}
