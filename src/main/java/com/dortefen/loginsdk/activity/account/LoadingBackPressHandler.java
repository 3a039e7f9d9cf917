/*
 * Back interceptor for QuickRegisterFragment's loading dialog; shouldIntercept always returns
 * false, so it never claims the back press.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingBackPressHandler implements RequestLoadingDialog.BackInterceptor {
    final QuickRegisterFragment fragment;

    LoadingBackPressHandler(QuickRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

}
