/*
 * Swaps the phone screen's fragment as a flip animation starts: the front side brings in the
 * register fragment and the back side the login fragment, while the animation ends need no action.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.login.anim.FlipCallback;

class PhoneLoginListener implements FlipCallback {

    final UserPhoneFragmentActivity activity;

    PhoneLoginListener(UserPhoneFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrontStart() {
        activity.replaceFragment("register");
    }

    @Override
    public void onBackStart() {
        activity.replaceFragment("login");
    }

    @Override
    public void onFrontEnd() {

    }

    @Override
    public void onBackEnd() {

    }
}
