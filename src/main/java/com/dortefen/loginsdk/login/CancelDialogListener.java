/*
 * Handles the negative button of the WX-not-installed dialog: it records the click through
 * WmdaAgent, dismisses the dialog and reports a cancel to the resolver's current callback.
 */
package com.dortefen.loginsdk.login;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * @description 微信未安装时点击取消的监听
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final WXLoginResolver resolver;

    CancelDialogListener(WXLoginResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
        // dismiss() also runs the DialogDismissListener set in showWxNotInstalledDialog, which
        // calls onCancel as well.
        resolver.callback.onCancel();
    }
}
