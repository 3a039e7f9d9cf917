/*
 * Flip-animation callback for UserAccountFragmentActivity: the front side starting calls
 * showFragment(true), the back side starting calls showFragment(false), and both end events do
 * nothing.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.login.anim.FlipCallback;

class UserAccountLoginListener implements FlipCallback {
    final UserAccountFragmentActivity activity;

    UserAccountLoginListener(UserAccountFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBackStart() {
        activity.showFragment(false);
    }

    @Override
    public void onFrontEnd() {

    }

    @Override
    public void onBackEnd() {

    }

    @Override
    public void onFrontStart() {
        activity.showFragment(true);
    }
}
