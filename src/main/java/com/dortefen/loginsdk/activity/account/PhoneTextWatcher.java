/*
 * Phone-field watcher used by several login fragments, where the constructor decides what
 * onTextChanged does. The AuthLoginFragment form copies the text into that fragment's mobile
 * field, the other fragment forms run a stored pair of button refreshes, and the BindPhoneFragment
 * form refreshes its SMS and submit buttons.
 */
package com.dortefen.loginsdk.activity.account;

class PhoneTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    final BindPhoneFragment fragment;
    private Runnable onChange;
    private AuthLoginFragment auth;

    PhoneTextWatcher(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    PhoneTextWatcher(final DynamicLoginFragment f) {
        // This leaves fragment null. onTextChanged returns before using it whenever auth or
        // onChange is set.
        this((BindPhoneFragment) null);
        onChange = () -> { f.updateGetCodeButton(); f.refreshLoginButton(); };
    }

    PhoneTextWatcher(final PhoneDynamicLoginFragment f) {
        this((BindPhoneFragment) null);
        onChange = () -> { f.updateSendCodeButton(); f.updateLoginButton(); };
    }

    PhoneTextWatcher(final QuickRegisterFragment f) {
        this((BindPhoneFragment) null);
        onChange = () -> { f.updateGetCodeButton(); f.updateRegisterButton(); };
    }

    PhoneTextWatcher(final AuthLoginFragment f) {
        this((BindPhoneFragment) null);
        auth = f;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (auth != null) {
            auth.mobile = s.toString();
            return;
        }
        if (onChange != null) {
            onChange.run();
            return;
        }
        fragment.updateSmsButton();
        fragment.updateRegisterButton();
    }
}
