/*
 * Button handler for the head upload failure prompt. Retry hides the dialog and starts a new
 * HeadImageUploadTask with the same type, file and source, which builds its own loading dialog;
 * cancel hides the dialog and reports failure to the updater's listener if one is set.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class UploadRetryListener implements RequestLoadingDialog.DialogButtonListener {
    final UserProfileUpdater.HeadImageUploadTask task;

    UploadRetryListener(UserProfileUpdater.HeadImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State currentState, Object requestParams) {
        task.loadingDialog.hideLoading();
        task.updater.new HeadImageUploadTask(task.type, task.file, task.custum).execute(new String[0]);
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State currentState, Object requestParams) {
        task.loadingDialog.hideLoading();
        if (task.updater.uploadListener != null) {
            task.updater.uploadListener.onUploadFail();
        }
    }
}
