/*
 * Reacts to height-state changes from a HeightDetectLinearLayout by showing or hiding the
 * LoginFragment's third-party login row, only while the fragment's socialEnabled flag is set.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectLinearLayout;

class LinearKeyboardListener implements HeightDetectLinearLayout.OnHeightStateChangedListener {

    final LoginFragment fragment;

    LinearKeyboardListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightStateChanged(int type) {
        // State -2 makes the row VISIBLE and -3 makes it INVISIBLE, which keeps its space; other
        // values are ignored.
        switch (type) {
            case -2:
                if (fragment.socialEnabled) {
                    fragment.thirdLoginLayout.setVisibility(View.VISIBLE);
                }
                break;

            case -3:
                if (fragment.socialEnabled) {
                    fragment.thirdLoginLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
