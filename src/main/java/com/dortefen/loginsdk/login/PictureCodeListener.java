/*
 * Drives the picture-code dialog's actions for a PictureCodeLoginTask. Cancel tears the attempt
 * down and reports under code 11. Confirm resends the stored username and password with the typed
 * code and the current verify key. Tapping the image or the unable area loads a new image.
 */
package com.dortefen.loginsdk.login;

import android.text.TextUtils;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.AuthDialog;

/**
 * @description 图片验证码对话框的回调监听
 */
class PictureCodeListener implements AuthDialog.AuthDialogListener {

    final PictureCodeLoginTask owner;

    PictureCodeListener(PictureCodeLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(Object args) {
        // The listener is removed before reporting, so a login response that arrives after the
        // cancel is not handled by LoginResultCallback.
        owner.clearSubscriptions();
        UserCenter.getInstance(owner.getActivity()).removeListener(owner.loginCallback);
        owner.hideKeyboard();
        if (owner.pictureDialog != null && owner.pictureDialog.isShowing()) {
            owner.pictureDialog.dismiss();
        }
        owner.dispatchResult(11, "取消验证输入");
        ActionLogger.logAction(owner.getActivity(), "picturecode", "cancel", LoginConfig.clientSource);
    }

    @Override
    public void onConfirm(Object args) {
        ActionLogger.logAction(owner.getActivity(), "picturecode", "enter", LoginConfig.clientSource);
        // Removed here and added again below, so the listener is registered once for the new
        // request; on an empty code it stays removed until the next confirm.
        UserCenter.getInstance(owner.getActivity()).removeListener(owner.loginCallback);
        String imageCode = owner.pictureDialog.getPhoneText();
        if (TextUtils.isEmpty(imageCode) && owner.pictureDialog != null) {
            owner.pictureDialog.setVerifyTip(true, "请输入图片验证码");
            return;
        }
        // Starts the refresh animation; LoginResultCallback stops it when a result or an exception
        // comes back.
        owner.pictureDialog.setRefreshAnimated(owner.loadingAnimation, true);
        UserCenter.getInstance(owner.getActivity()).addListener(owner.loginCallback);
        // verifyKey is the one stored from the last 785 response.
        UserCenter.getInstance(owner.getActivity()).loginWuba(owner.userName, owner.password, imageCode, owner.verifyKey);
    }

    @Override
    public void onImageClick(Object args) {
        owner.refreshPictureCode();
    }

    @Override
    public void onUnableClick(Object arg) {
        owner.refreshPictureCode();
    }
}
