/*
 * Maps height-state changes from a HeightDetectRelativeLayout onto the LoginFragment's title mode.
 * State -2 calls exitTitleMode, -3 calls enterTitleMode, and other values do nothing.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

class RelativeKeyboardListener implements HeightDetectRelativeLayout.OnHeightStateChangedListener {

    final LoginFragment fragment;

    RelativeKeyboardListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightStateChanged(int type) {
        switch (type) {
            case -2:
                fragment.exitTitleMode();
                break;
            case -3:
                fragment.enterTitleMode();
                break;
            default:
                break;

        }
    }
}
