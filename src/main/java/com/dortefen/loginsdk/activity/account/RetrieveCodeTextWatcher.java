package com.dortefen.loginsdk.activity.account;

/**
 * The SMS code field: a change re-checks the submit button.
 */
class RetrieveCodeTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final Runnable onChange;

    RetrieveCodeTextWatcher(final PhoneRetrievePasswordActivity f) {
        // Runs with the new text in place, so the submit check sees the edited code.
        this.onChange = () -> f.updateSubmitButtonState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange.run();
    }
}
