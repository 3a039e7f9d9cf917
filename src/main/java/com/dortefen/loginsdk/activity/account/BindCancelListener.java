package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Handles the cancellation action during the bind process.
 * <p>
 * This class implements {@link DialogInterface.OnClickListener} to dismiss the dialog
 * and report the cancellation unless the bind type is 55.
 * </p>
 */
class BindCancelListener implements DialogInterface.OnClickListener {
    /**
     * The {@link SocialBindActivity} instance that owns this listener.
     */
    final SocialBindActivity activity;

    /**
     * Constructs a new {@code BindCancelListener}.
     *
     * @param activity the {@link SocialBindActivity} instance that owns this listener
     */
    BindCancelListener(final SocialBindActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the click event on the dialog's cancel button.
     * <p>
     * Dismisses the dialog and, if the bind type is not 55, reports
     * the cancellation via {@link LoginDispatcher} and finishes the activity.
     * </p>
     *
     * @param dialog the dialog that was clicked
     * @param which  the button that was clicked
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The click is recorded before the dialog is dismissed, so it is counted even when the
        // activity finishes below.
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
        // With bind type 55 only the dialog closes: no cancel result is reported and the activity
        // stays open.
        if (activity.bindType != 55) {
            LoginDispatcher.notifyCallback(8, false, "微信绑定取消");
            activity.finish();
        }
    }
}
