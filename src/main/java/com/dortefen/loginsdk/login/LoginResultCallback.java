/*
 * Receives the account-login outcome from UserCenter for a PictureCodeLoginTask and turns it into
 * owner actions. Success or a final failure is dispatched under code 10, and a network exception
 * goes out as a message under code 11. Codes 785 and 786 keep the picture-code dialog flow going.
 * Every path unregisters the owner's loginCallback, but only while the activity is still present;
 * otherwise nothing is done.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

class LoginResultCallback implements UserCenter.RequestListener {

    final PictureCodeLoginTask owner;

    LoginResultCallback(PictureCodeLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        if (owner.getActivity() != null) {
            owner.dispatchResult(10, owner.createResult(true, passportCommonBean));
            owner.hideKeyboard();
            owner.dismissPictureDialog();
            UserCenter.getInstance(owner.getActivity()).removeListener(owner.loginCallback);
            ActionLogger.logAction(owner.getActivity(), "loginaccount", "entersuc", LoginConfig.clientSource);
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        if (owner.getActivity() != null) {
            if (passportCommonBean == null) {
                owner.dispatchResult(10, owner.createResult(false, passportCommonBean));
            } else {
                int code = passportCommonBean.getCode();
                // 785 carries a new verify key. It is stored before refreshPictureCode so the
                // image request uses it, and then the dialog is shown; showPictureCodeDialog
                // refreshes once more itself.
                if (code == 785) {
                    owner.verifyKey = passportCommonBean.getVcodekey();
                    owner.refreshPictureCode();
                    owner.showPictureCodeDialog();
                } else if (code == 786) {
                    owner.onPictureCodeWrong();
                } else {
                    owner.dismissPictureDialog();
                    owner.dispatchResult(10, owner.createResult(false, passportCommonBean));
                    owner.hideKeyboard();
                }
            }
            // Removed for every wrong result, including 785 and 786; PictureCodeListener.onConfirm
            // adds it again before resending.
            UserCenter.getInstance(owner.getActivity()).removeListener(owner.loginCallback);
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        if (owner.getActivity() != null) {
            UserCenter.getInstance(owner.getActivity()).removeListener(owner.loginCallback);
            // The exception itself is not passed on; the callback under code 11 gets a fixed
            // network-failure message.
            owner.dispatchResult(11, "网络连接失败，请重试");
            owner.hideKeyboard();
            if (owner.pictureDialog != null && owner.pictureDialog.isShowing()) {
                owner.pictureDialog.setRefreshAnimated(owner.loadingAnimation, false);
                owner.pictureDialog.dismiss();
            }
        }
    }
}
