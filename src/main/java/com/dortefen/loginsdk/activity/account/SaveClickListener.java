/*
 * Handles the save button: it logs the action, trims and validates the nickname through the
 * fragment, and either starts an upload or shows an error dialog. A valid name gets a new
 * UserProfileUpdater stored in fragment.uploader, with a NicknameUploadListener that finishes the
 * activity when the upload ends.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Dialog;
import android.view.View;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.views.base.LoginRequestDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

class SaveClickListener implements View.OnClickListener {
    final NicknameResetFragment fragment;

    SaveClickListener(NicknameResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view); //点击保存按钮后
        ActionLogger.logAction(this.fragment.getActivity(), "loginnickname", "save", LoginConfig.clientSource);
        // Trimming drops leading and trailing spaces before validation, so only inner spaces fail
        // the space check.
        String nickName = fragment.nicknameEditText.getText().toString().trim();
        int result = fragment.validateNickname(nickName);

        // -1 is the fragment's RESULT_VALID.
        if (result == -1) {
            fragment.uploader = new UserProfileUpdater(this.fragment.getActivity());
            fragment.uploader.setUploadListener(new NicknameUploadListener(this));
            // true asks the task to show a toast on success.
            fragment.uploader.saveNickname(nickName, LoginConfig.clientSource, true);
        } else {
            LoginRequestDialog.Builder builder = new LoginRequestDialog.Builder(fragment.getActivity());
            builder.setTitle("提示").setMessage(fragment.getErrorMessage(result)).setPositiveButton("确定", new DialogDismissListener(this));
            Dialog dialog = builder.create();
            // Touching outside does not close the dialog; only the OK button, through
            // DialogDismissListener, dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
