/*
 * Rechecks BindPhoneFragment's submit button on each text change. initViews shares one instance
 * between the SMS code and password fields.
 */
package com.dortefen.loginsdk.activity.account;

class FormTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    final BindPhoneFragment fragment;

    FormTextWatcher(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateRegisterButton();
    }
}
