/*
 * Dialog button handler that reports the click through WmdaAgent and then dismisses the dialog,
 * with no further action.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    DismissDialogListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
    }
}
