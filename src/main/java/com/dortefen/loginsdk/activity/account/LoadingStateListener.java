/*
 * Button listener for the bind screen's result dialog. Both buttons hide the dialog. When the
 * static pendingNavigation flag is set, the negative button also remembers the fragment's phone.
 * It then replaces the container with a PhoneDynamicLoginFragment that receives the same
 * arguments, using slide animations and a back stack entry.
 */
package com.dortefen.loginsdk.activity.account;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingStateListener implements RequestLoadingDialog.DialogButtonListener {
    final PhoneBindFragment owner;

    LoadingStateListener(PhoneBindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State state, Object data) {
        owner.loadingDialog.hideLoading();
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State state, Object data) {
        owner.loadingDialog.hideLoading();
        if (PhoneBindFragment.pendingNavigation) {
            LoginPrefs.setRememberUserPhone(owner.phone);
            FragmentManager manager = owner.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            PhoneDynamicLoginFragment fragment = new PhoneDynamicLoginFragment();
            fragment.setArguments(owner.getArguments());
            transaction.setCustomAnimations(R.anim.loginsdk_push_left_in,
                    R.anim.loginsdk_push_left_out,
                    R.anim.loginsdk_push_right_in,
                    R.anim.loginsdk_push_right_out);
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // The flag is cleared after the commit, so a later negative click does not push a
            // second dynamic login page.
            PhoneBindFragment.pendingNavigation =false;
        }
    }
}
