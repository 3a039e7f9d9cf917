package com.dortefen.loginsdk.activity.account;

/**
 * A phone change affects both the SMS button and the submit button.
 */
class PhoneTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    final BindPhoneFragment fragment;

    PhoneTextWatcher(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateSmsButton();
        fragment.updateRegisterButton();
    }
}
