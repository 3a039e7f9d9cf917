/*
 * Cancel handler for PwdInputDialog. After reporting the click, it runs PwdInputDialog.cancel,
 * which closes the dialog, frees the captcha bitmap, stops loading and calls onCancel.
 */
package com.dortefen.loginsdk.views;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

class PwdCancelClickListener implements DialogInterface.OnClickListener {
    final PwdInputDialog owner;

    PwdCancelClickListener(PwdInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        owner.cancel();
    }
}
