package com.dortefen.loginsdk.activity.account;

/**
 * The phone field: a change re-checks the get-code and bind buttons.
 */
class BindPhoneTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    BindPhoneTextWatcher(final PhoneBindFragment f) {
        // The phone number affects both buttons: the get-code button first, then the bind button.
        this.onChange = () -> { f.updateGetCodeButton(); f.updateLoginButtonState(); };
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
