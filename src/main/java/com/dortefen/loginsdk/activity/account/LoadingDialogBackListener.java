/*
 * Back interceptor given to the login fragment's loading dialog; shouldIntercept returns false on
 * every call, whatever the fragment's state.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogBackListener implements RequestLoadingDialog.BackInterceptor {

    final DynamicLoginFragment fragment;

    LoadingDialogBackListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
