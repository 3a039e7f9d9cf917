/*
 * Handles the captcha dialog's buttons for PictureCodeLoginPresenter. The image and unable buttons
 * fetch a new image, and cancel dismisses the dialog and logs the action. Confirm checks the
 * network and the input before submitting the typed code.
 */
package com.dortefen.loginsdk.login;

import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.AuthDialog;

class PictureCodeDialogListener implements AuthDialog.AuthDialogListener {
    final PictureCodeLoginPresenter presenter;


    PictureCodeDialogListener(PictureCodeLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUnableClick(Object dialog) {
        presenter.refreshCodeImage();
    }

    @Override
    public void onCancel(Object dialog) {
        presenter.dismissCodeDialog();
        ActionLogger.logAction(presenter.codeDialog.getContext(), "picturecode", "cancel", LoginConfig.clientSource);
    }

    @Override
    public void onImageClick(Object dialog) {
        presenter. refreshCodeImage();
    }

    @Override
    public void onConfirm(Object dialog) {
        ActionLogger.logAction(presenter.codeDialog.getContext(), "picturecode", "enter", LoginConfig.clientSource);
        // This is the text typed into the dialog. It is passed as submitCode's second argument,
        // together with the stored account, session token and extra code.
        final String phone = presenter.codeDialog.getPhoneText();
        boolean isNetworkAvailable = NetUtils.isNetworkAvailable(presenter.codeDialog.getContext());
        // Offline, a toast is shown on the activity and nothing is submitted.
        if (!isNetworkAvailable) {
            ToastUtils.showToast(presenter.getActivity(), R.string.net_unavailable_exception_msg);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            // Only the tip is shown; no request is sent while the input is empty.
            if (presenter.codeDialog != null) {
                //验证码提示
                presenter.codeDialog.setVerifyTip(true, "请输入图片验证码");
            }
            return;
        }
        presenter. submitCode(presenter.account, phone, presenter.sessionToken, presenter.extraCode);
    }

}
