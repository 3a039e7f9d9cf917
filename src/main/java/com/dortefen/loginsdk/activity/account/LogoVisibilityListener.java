/*
 * Swaps BindPhoneFragment's logo and title when the content layout reports a change in height
 * state, showing one and hiding the other. Any state other than the two handled leaves both views
 * as they are.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

class LogoVisibilityListener implements HeightDetectRelativeLayout.OnHeightStateChangedListener {
    final BindPhoneFragment fragment;

    LogoVisibilityListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightStateChanged(int state) {
        switch (state) {
            // -3: hide the logo and show the title
            case -3:
                fragment.logoView.setVisibility(View.GONE);
                fragment.titleView.setVisibility(View.VISIBLE);
                break;
            // -2: show the logo and hide the title
            case -2:
                fragment.logoView.setVisibility(View.VISIBLE);
                fragment.titleView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
