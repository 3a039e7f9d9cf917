/*
 * Positive-button handler for the nickname error dialog: it reports the click to WmdaAgent and
 * closes the dialog, leaving the entered nickname in place for correction.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SaveClickListener saveClickListener;

    DialogDismissListener(SaveClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
    }
}
