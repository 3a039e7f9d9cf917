package com.dortefen.loginsdk.activity.account;

/**
 * The phone field: a change re-checks the get-code and submit buttons.
 */
class PhoneWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    PhoneWatcher(final PassportSafeguardFragment f) {
        // Both buttons are re-checked, get-code first, since a phone edit can change either one.
        this.onChange = () -> { f.updateGetCodeButton(); f.updateLoginButton(); };
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
