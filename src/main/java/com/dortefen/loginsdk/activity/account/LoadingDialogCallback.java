/*
 * Button callbacks for the phone login fragment's loading dialog: a positive click hides the
 * dialog's loading state, and a negative click does nothing.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogCallback implements RequestLoadingDialog.DialogButtonListener {
    final PhoneDynamicLoginFragment fragment;

    LoadingDialogCallback(PhoneDynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State state, Object extra) {
        fragment.loadingDialog.hideLoading();
        if (extra instanceof Integer) {
            fragment.loadingDialog.hideLoading();
        }
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State state, Object extra) {
    }
}
