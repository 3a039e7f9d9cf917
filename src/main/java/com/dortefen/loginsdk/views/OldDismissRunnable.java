package com.dortefen.loginsdk.views;

/**
 * Posted by RequestOldLoadingDialog.hideLoading to close the dialog.
 */
class OldDismissRunnable implements Runnable {
    final RequestOldLoadingDialog dialog;

    OldDismissRunnable(RequestOldLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // dismiss runs on the thread whose handler received the post.
        dialog.dismiss();
    }
}
