package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

/**
 * Handles the bind-account lookup; a null result is sent to the failure path.
 */
class BindAccountCallback implements LoginRequestManager.AuthBindAccountCallback {
    final UserCenter userCenter;

    BindAccountCallback(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override // com.dortefen.loginsdk.model.LoginRequestManager.AuthBindAccountCallback
    public void onSuccess(BindAccountResult bindAccountResult) {
        SdkLogger.logi("58_User", "getAuthBindAccount_onGetSuccess");
        if (bindAccountResult == null) {
            onFailed(bindAccountResult);
        } else {
            UserCenter.access$5000(this.userCenter, bindAccountResult);
        }
    }

    @Override // com.dortefen.loginsdk.model.LoginRequestManager.AuthBindAccountCallback
    public void onFailed(BindAccountResult bindAccountResult) {
        SdkLogger.logi("58_User", "getAuthBindAccount_onGetFailed");
        UserCenter.access$4100(this.userCenter, bindAccountResult);
    }
}
