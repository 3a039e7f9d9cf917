/*
 * Back interceptor for the phone login fragment's loading dialog; shouldIntercept returns false on
 * every call and keeps no state beyond the fragment reference.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogCancelCallback implements RequestLoadingDialog.BackInterceptor {
    final PhoneDynamicLoginFragment fragment;

    LoadingDialogCancelCallback(PhoneDynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
