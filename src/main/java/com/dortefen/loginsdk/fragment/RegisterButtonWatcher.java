/*
 * Shared watcher for the code and password fields; each change re-checks only the register button,
 * whose rule reads both.
 */
package com.dortefen.loginsdk.fragment;

/*package*/
class RegisterButtonWatcher extends PhoneRegisterFragment.EmptyTextWatcher {
    final PhoneRegisterFragment owner;

    RegisterButtonWatcher(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateRegisterButton();
    }
}
