package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

/**
 * Handles the automatic finishing of the {@link SocialBindActivity} when the dialog is dismissed.
 * <p>
 * This class implements {@link DialogInterface.OnDismissListener} to finish the activity
 * when the associated dialog is dismissed.
 * </p>
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    /**
     * The {@link SocialBindActivity} instance to be finished on dialog dismissal.
     */
    final SocialBindActivity activity;

    /**
     * Constructs a new {@code FinishOnDismissListener}.
     *
     * @param activity the {@link SocialBindActivity} instance to be finished
     */
    FinishOnDismissListener(final SocialBindActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the dialog dismissal event.
     * <p>
     * Finishes the associated {@link SocialBindActivity} when the dialog is dismissed.
     * </p>
     *
     * @param dialog the dialog that was dismissed
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs on every dismissal, whether by button, back key or a dismiss() call, so any path
        // that closes the dialog also ends the activity.
        activity.finish();
    }
}
