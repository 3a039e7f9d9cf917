/*
 * Handles the auth-login response for UserCenter. On a non-null result it records the user id and
 * PPU on the user center and then starts the account-info task with the device id and that PPU. On
 * a null result or a reported failure it passes the result to notifyWrong.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

class AuthLoginCallback implements LoginRequestManager.AuthLoginCallback {
    final UserCenter userCenter;

    AuthLoginCallback(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override // com.dortefen.loginsdk.model.LoginRequestManager.AuthLoginCallback
    public void onSuccess(AuthResult authResult) {
        SdkLogger.logTagged("58_User", "AuthLogin_onGetSuccess");
        // A null result is routed through onFailure, so notifyWrong receives null.
        if (authResult == null) {
            onFailure(authResult);
            return;
        }
        // These are stored before the task starts because UserInfoCallback reads userCenter.userId
        // and ppu when the account info arrives.
        this.userCenter.userId = authResult.getUserId();
        this.userCenter.ppu = authResult.getPpu();
        this.userCenter.requestManager.startAccountTask(this.userCenter.basicInfoCallback, this.userCenter.deviceId, authResult.getPpu());
    }

    @Override // com.dortefen.loginsdk.model.LoginRequestManager.AuthLoginCallback
    public void onFailure(AuthResult authResult) {
        SdkLogger.logTagged("58_User", "AuthLogin_onGetFailed");
        this.userCenter.notifyWrong(authResult);
    }
}
