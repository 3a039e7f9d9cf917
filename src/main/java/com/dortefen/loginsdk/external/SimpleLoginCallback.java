/*
 * Ships a LoginCallback in which each of the twelve methods only writes its own name to the SDK
 * log and ignores its arguments. A caller can subclass it and override just the results it needs,
 * then pass the instance to LoginClient.register.
 */
package com.dortefen.loginsdk.external;

import android.support.annotation.Nullable;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.LoginSDKBean;

import java.util.Map;

/**
 * Default {@link LoginCallback} that only logs each call.
 */
public class SimpleLoginCallback implements LoginCallback {
    /**
     * Neither the success flag, the message nor the login bean is logged, so nothing about the
     * result reaches the log.
     */
    @Override
    public void onLogin58Finished(boolean isSuccess, String message, @Nullable LoginSDKBean data) {
        SdkLogger.log("onLogin58Finished");
    }

    @Override
    public void onLogoutFinished(boolean isSuccess, String message) {
        SdkLogger.log("onLogoutFinished");
    }

    @Override
    public void onCheckPPUFinished(boolean isSuccess, String message, @Nullable LoginSDKBean data) {
        SdkLogger.log("onCheckPPUFinished");
    }

    @Override
    public void onBindPhoneFinished(boolean isSuccess, String message) {
        SdkLogger.log("onBindPhoneFinished");
    }

    @Override
    public void onUnBindPhoneFinished(boolean isSuccess, String message) {
        SdkLogger.log("onUnBindPhoneFinished");
    }

    @Override
    public void onFetchUserInfoFinished(boolean isSuccess, String message, @Nullable LoginSDKBean data) {
        SdkLogger.log("onFetchUserInfoFinished");
    }

    @Override
    public void onResetPasswordFinished(boolean isSuccess, String message) {
        SdkLogger.log("onResetPasswordFinished");
    }

    @Override
    public void onSocialAccountBound(boolean isSuccess, String message) {
        SdkLogger.log("onSocialAccountBound");
    }

    @Override
    public void onQQAuthCallback(boolean isSuccess, String message) {
        SdkLogger.log("onQQAuthCallback");
    }

    /**
     * The retry time and trace id are dropped, so a subclass that shows a countdown has to
     * override this method.
     */
    @Override
    public void onSMSCodeSendFinished(boolean isSuccess, String message, int remainMillis, String traceId) {
        SdkLogger.log("onSMSCodeSendFinished");
    }

    /**
     * The throwable and params may be null; both are ignored here, so only the method name is
     * logged.
     */
    @Override
    public void onInstantErrorLog(int action, String errorCode, @Nullable Throwable throwable, @Nullable Map<String, Object> params) {
        SdkLogger.log("onInstantErrorLog");
    }

    @Override
    public void onFaceUploaded(boolean isSuccess, String face) {
        SdkLogger.log("onFaceUploaded");
    }
}
