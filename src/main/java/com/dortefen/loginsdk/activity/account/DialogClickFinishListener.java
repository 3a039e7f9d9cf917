/*
 * Dialog button listener that reports the click to WmdaAgent, dismisses the dialog and finishes
 * the owning ThirdLoginActivity, whichever button was pressed.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

class DialogClickFinishListener implements DialogInterface.OnClickListener {
    final ThirdLoginActivity activity;

    DialogClickFinishListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
        activity.finish();
    }
}
