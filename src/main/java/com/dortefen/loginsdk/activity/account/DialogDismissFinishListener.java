/*
 * Finishes the owning ThirdLoginActivity whenever the dialog it listens to is dismissed, however
 * that happens.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

class DialogDismissFinishListener implements DialogInterface.OnDismissListener {
    final ThirdLoginActivity activity;

    DialogDismissFinishListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
