/*
 * Back-press handler for the head upload dialog: it sets the task's cancelled flag so
 * onPostExecute ignores the result, hides the dialog and returns true. The background request
 * itself keeps running.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class UploadCancelListener implements RequestLoadingDialog.BackInterceptor {
    final UserProfileUpdater.HeadImageUploadTask task;

    UploadCancelListener(UserProfileUpdater.HeadImageUploadTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldIntercept() {
        task.cancelled = true;
        task.loadingDialog.hideLoading();
        return true;
    }
}
