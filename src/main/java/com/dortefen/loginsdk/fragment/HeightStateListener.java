/*
 * Swaps the header between logo and title as the content layout reports height states: state -2
 * shows the logo and hides the title, state -3 does the reverse, and any other state leaves both
 * views unchanged.
 */
package com.dortefen.loginsdk.fragment;

import android.view.View;

import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;

/*package*/
class HeightStateListener implements HeightDetectRelativeLayout.OnHeightStateChangedListener {

    final PhoneRegisterFragment owner;

    HeightStateListener(PhoneRegisterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onHeightStateChanged(int state) {
        switch (state) {
            case -2:
                owner.logoImage.setVisibility(View.VISIBLE);
                owner.titleText.setVisibility(View.GONE);
                break;
            case -3:
                owner.logoImage.setVisibility(View.GONE);
                owner.titleText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
