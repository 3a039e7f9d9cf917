package com.dortefen.loginsdk.activity.account;

/**
 * The new password field: a change re-checks the submit button.
 */
class RetrievePasswordTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    RetrievePasswordTextWatcher(final PhoneRetrievePasswordActivity f) {
        // Runs with the new text in place, so the submit check sees the edited password.
        this.onChange = () -> f.updateSubmitButtonState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
