/*
 * Routes the bind-account response to UserCenter. A non-null result goes to notifySuccess, while a
 * null result or a reported failure goes to notifyWrong.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

class BindAccountCallback implements LoginRequestManager.AuthBindAccountCallback {
    final UserCenter userCenter;

    BindAccountCallback(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override // com.dortefen.loginsdk.model.LoginRequestManager.AuthBindAccountCallback
    public void onSuccess(BindAccountResult bindAccountResult) {
        SdkLogger.logTagged("58_User", "getAuthBindAccount_onGetSuccess");
        // Null is passed on through onFailure, so notifyWrong receives null rather than a result.
        if (bindAccountResult == null) {
            onFailure(bindAccountResult);
        } else {
            this.userCenter.notifySuccess(bindAccountResult);
        }
    }

    @Override // com.dortefen.loginsdk.model.LoginRequestManager.AuthBindAccountCallback
    public void onFailure(BindAccountResult bindAccountResult) {
        SdkLogger.logTagged("58_User", "getAuthBindAccount_onGetFailed");
        this.userCenter.notifyWrong(bindAccountResult);
    }
}
