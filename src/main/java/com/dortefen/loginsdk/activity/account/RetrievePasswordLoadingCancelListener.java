/*
 * Lets a back press on PhoneRetrievePasswordActivity's loading dialog mark the verification code
 * as not sent.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/**
 * Back-key hook for the loading dialog. It clears the activity flag, but returning false lets the
 * dialog handle back normally.
 */
class RetrievePasswordLoadingCancelListener implements RequestLoadingDialog.BackInterceptor {
    final PhoneRetrievePasswordActivity activity;

    RetrievePasswordLoadingCancelListener(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldIntercept() {
        // Afterwards verifyCodeSent is false whatever it held before; the check only skips writing
        // a value that is already false.
        if (activity.verifyCodeSent)
            activity.verifyCodeSent = false;
        return false;
    }
}
