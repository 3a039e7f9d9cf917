/*
 * Re-checks both the SMS and register buttons on every change to the phone field, since each
 * depends on its length.
 */
package com.dortefen.loginsdk.fragment;

/*package*/
class PhoneTextWatcher extends PhoneRegisterFragment.EmptyTextWatcher {
    final PhoneRegisterFragment owner;

    PhoneTextWatcher(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateSmsButton();
        owner.updateRegisterButton();
    }
}
