/*
 * Back hook for the fragment's loading dialog; shouldIntercept returns false on every call, so it
 * never asks to intercept Back.
 */
package com.dortefen.loginsdk.fragment;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/*package*/
class LoadingCancelListener implements RequestLoadingDialog.BackInterceptor {
    final PhoneRegisterFragment owner;

    LoadingCancelListener(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
