package com.dortefen.loginsdk.activity.account;

/**
 * The secret code field of auth login: keeps the fragment's code in step with the text.
 */
class SecretCodeTextWatcher extends BindPhoneFragment.SimpleTextWatcher {
    private final AuthLoginFragment fragment;

    SecretCodeTextWatcher(AuthLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaced whole on each edit, so it holds the full current text, empty once cleared.
        fragment.secretCode = s.toString();
    }
}
