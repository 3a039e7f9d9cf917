/*
 * Handles the OK button of the inner dialog that NetworkErrorDialog builds.
 */
package com.dortefen.loginsdk.views;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

class NetworkErrorClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialog owner;

    NetworkErrorClickListener(NetworkErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        // With a listener set, only onConfirm runs and the inner dialog stays up unless the
        // listener closes it. Without a listener, the inner dialog is dismissed.
        if (owner.listener != null) {
            owner.listener.onConfirm();
        } else {
            owner.dialog.dismiss();
        }
    }
}
