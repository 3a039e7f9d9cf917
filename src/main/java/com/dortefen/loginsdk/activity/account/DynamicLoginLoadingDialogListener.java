/*
 * Connects DynamicLoginFragment's loading dialog to the fragment, so every dismissal goes through
 * the fragment's own loadingDialog field.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/**
 * The positive button always hides the loading dialog. The negative button does nothing.
 */
class DynamicLoginLoadingDialogListener implements RequestLoadingDialog.DialogButtonListener {

    /**
     * loadingDialog is read from the fragment at click time, so it must be assigned before the
     * dialog can be shown and clicked.
     */
    final DynamicLoginFragment fragment;

    DynamicLoginLoadingDialogListener(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State state, Object source) {
        fragment.loadingDialog.hideLoading();
        if (source instanceof Integer) {
            fragment.loadingDialog.hideLoading();
        }
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State state, Object source) {
    }
}
