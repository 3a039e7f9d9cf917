package com.dortefen.loginsdk.views;

import android.os.Looper;

import com.dortefen.loginsdk.service.SafeHandler;

/**
 * The loading dialog's handler on the main thread; it holds back nothing while the dialog shows.
 */
class OldDialogHandler extends SafeHandler {
    final RequestOldLoadingDialog dialog;

    OldDialogHandler(RequestOldLoadingDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public boolean isPaused() {
        // Counts as paused before the dialog first shows and again after it is hidden.
        return !dialog.isShowing();
    }
}
