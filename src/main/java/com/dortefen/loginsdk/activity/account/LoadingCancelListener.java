/*
 * Back interceptor for the bind screen's loading dialog; it returns false, so it declines every
 * back press.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingCancelListener implements RequestLoadingDialog.BackInterceptor {
    final PhoneBindFragment owner;

    LoadingCancelListener(PhoneBindFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
