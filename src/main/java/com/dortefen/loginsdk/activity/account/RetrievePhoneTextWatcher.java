package com.dortefen.loginsdk.activity.account;

/**
 * The phone field: a change re-checks the get-code and submit buttons.
 */
class RetrievePhoneTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    RetrievePhoneTextWatcher(final PhoneRetrievePasswordActivity f) {
        // Both buttons are re-checked, get-code first, because a phone edit can change either one.
        this.onChange = () -> { f.updateGetCodeButtonState(); f.updateSubmitButtonState(); };
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
