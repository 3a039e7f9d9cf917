/*
 * Button listener for QuickRegisterFragment's loading dialog. Both buttons hide the loading. The
 * negative button goes further only when the static flag QuickRegisterFragment.shakeLoaded is set:
 * it then saves the fragment's phone and swaps the container to a DynamicLoginFragment.
 */
package com.dortefen.loginsdk.activity.account;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogListener implements RequestLoadingDialog.DialogButtonListener {
    final QuickRegisterFragment fragment;

    LoadingDialogListener(QuickRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State currentState, Object stateData) {
        fragment.loadingDialog.hideLoading();
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State currentState, Object stateData) {
        fragment.loadingDialog.hideLoading();

        if (QuickRegisterFragment.shakeLoaded) {
            LoginPrefs.setUserPhone(fragment.phone);
            FragmentManager fm = fragment.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            DynamicLoginFragment newFragment = new DynamicLoginFragment();
            // Reusing the fragment's arguments gives the new fragment the same request parameters.
            newFragment.setArguments(fragment.getArguments());

            ft.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);

            ft.replace(R.id.container, newFragment);
            // Being on the back stack lets back return to the register screen.
            ft.addToBackStack(null);
            ft.commit();
            // The flag is cleared so that a later negative click only hides the loading and does
            // not push another fragment.
            QuickRegisterFragment.shakeLoaded = false;
        }
    }
}
