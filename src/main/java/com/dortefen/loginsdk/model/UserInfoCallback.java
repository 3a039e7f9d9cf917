/*
 * Completes a UserCenter login once basic account info arrives. On success it stamps the user
 * center's PPU and user id onto the info, applies the login result, sets analytics cookies,
 * notifies success and then posts a success status. Each of the three failure cases clears the
 * session, reports the info as wrong and posts a login-failure status with its own message.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.activity.account.BasicInfoTask;
import com.dortefen.loginsdk.utils.Analytics;

import java.util.HashMap;

class UserInfoCallback implements BasicInfoTask.BasicInfoCallback {
    final UserCenter userCenter;

    UserInfoCallback(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override // com.dortefen.loginsdk.activity.account.BasicInfoTask.BasicInfoCallback
    public void onSuccess(UserAccountInfo userInfo) {
        // userInfo must not be null, since it is dereferenced first; the PPU and user id were
        // stored on the user center by AuthLoginCallback.
        userInfo.setPpu(this.userCenter.ppu);
        userInfo.setUserId(this.userCenter.userId);
        // Applied before notifySuccess, so the user center's state is updated before listeners
        // hear of the login.
        this.userCenter.applyLoginResult(this.userCenter.userId, this.userCenter.ppu, this.userCenter.account, this.userCenter.password, userInfo, false);
        // The uid and PPU keys carry the same values just written into userInfo.
        HashMap<String, String> umMap = new HashMap<>();
        umMap.put("uid", this.userCenter.userId);
        umMap.put("PPU", this.userCenter.ppu);
        Analytics.setCookiesFromMap(this.userCenter.context, umMap);
        this.userCenter.notifySuccess(userInfo);
        // The status is posted last, after listeners have been notified.
        this.userCenter.updateStatusWithCallback(UserCenter.RequestStatus.loginSuccess, "登录成功，获取用户信息成功", this.userCenter.basicInfoCallback);
    }

    @Override // com.dortefen.loginsdk.activity.account.BasicInfoTask.BasicInfoCallback
    public void onEmpty(UserAccountInfo userInfo) {
        // The session is cleared before listeners are notified of the failure.
        this.userCenter.clearSession();
        this.userCenter.notifyWrong(userInfo);
        this.userCenter.updateStatusWithCallback(UserCenter.RequestStatus.loginFailWithRequestWrong, "登录成功，获取用户信息失败", this.userCenter.basicInfoCallback);
    }

    @Override // com.dortefen.loginsdk.activity.account.BasicInfoTask.BasicInfoCallback
    public void onNeedVerify(UserAccountInfo userInfo) {
        // Same sequence as onEmpty; only the status message differs.
        this.userCenter.clearSession();
        this.userCenter.notifyWrong(userInfo);
        this.userCenter.updateStatusWithCallback(UserCenter.RequestStatus.loginFailWithRequestWrong, "登录成功，获取PPU失败", this.userCenter.basicInfoCallback);
    }

    @Override // com.dortefen.loginsdk.activity.account.BasicInfoTask.BasicInfoCallback
    public void onBlocked(UserAccountInfo userInfo) {
        // Same clear, notify and status order as the other failure handlers.
        this.userCenter.clearSession();
        this.userCenter.notifyWrong(userInfo);
        this.userCenter.updateStatusWithCallback(UserCenter.RequestStatus.loginFailWithRequestWrong, "登录成功，获取用户信息时发生异常", this.userCenter.basicInfoCallback);
    }
}
