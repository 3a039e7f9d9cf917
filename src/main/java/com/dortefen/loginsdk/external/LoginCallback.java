package com.dortefen.loginsdk.external;

import android.support.annotation.Nullable;

import com.dortefen.loginsdk.model.LoginSDKBean;

import java.util.Map;

/**
 * Login callback for client
 * <p>
 * Result will delivery here after an request initiated
 *
 * @see LoginClient#register(LoginCallback)
 * @see LoginClient#unregister(LoginCallback)
 */
public interface LoginCallback {
    /**
     * Called when {@link LoginClient#requestLoginWithPhone(Activity, String, String, String)}
     * or {@link LoginClient#requestLoginWithAccountPassword(Activity, String, String)} finished
     *
     * @param isSuccess flag if the operation success
     * @param message   the result message, can used as toast message directly
     * @param data      the login result
     */
    void onLogin58Finished(boolean isSuccess, String message, @Nullable LoginSDKBean data);

    /**
     * Called when {@link LoginClient#logoutAccount(Context)} finished
     *
     * @param isSuccess flag if the operation success
     * @param message   the result message, can used as toast message directly
     */
    void onLogoutFinished(boolean isSuccess, String message);

    /**
     * Called when {@link LoginClient#checkPPU(Context, boolean, String)}
     * or {@link LoginClient#checkPPU(Context)} finished
     *
     * @param isSuccess flag of the operation success
     * @param message   the result message, can used as toast message directly
     * @param data      the new login result
     */
    void onCheckPPUFinished(boolean isSuccess, String message, @Nullable LoginSDKBean data);

    /**
     * Called when binding a phone finished
     *
     * @param isSuccess flag of the operation success
     * @param message   the result message, can used as toast message directly
     */
    void onBindPhoneFinished(boolean isSuccess, String message);

    /**
     * Called when unbinding a phone finished
     *
     * @param isSuccess flag of the operation success
     * @param message   the result message, can used as toast message directly
     */
    void onUnBindPhoneFinished(boolean isSuccess, String message);

    /**
     * Called when fetching the user info finished
     *
     * @param isSuccess flag of the operation success
     * @param message   the result message, can used as toast message directly
     * @param data      the new login result
     * @see LoginClient#requestUserInfo(Context)
     */
    void onFetchUserInfoFinished(boolean isSuccess, String message, @Nullable LoginSDKBean data);

    /**
     * Called when resetting the password finished
     *
     * @param isSuccess flag of the operation success
     * @param message   the result message, can used as toast message directly
     */
    void onResetPasswordFinished(boolean isSuccess, String message);

    /**
     * Called when binding a social account finished
     *
     * @param isSuccess flag of the operation success
     * @param message   the result message, can used as toast message directly
     */
    void onSocialAccountBound(boolean isSuccess, String message);

    /**
     * Delivers the outcome of a QQ authorization step; the message can be shown to the user as is,
     * in the same way as the other callbacks.
     */
    void onQQAuthCallback(boolean isSuccess, String message);

    /**
     * Called when {@link LoginClient#requestPhoneCodeForLogin(Activity, String)} finished
     *
     * @param isSuccess    flag of the operation success
     * @param message      the result message, can used as toast message directly
     * @param remainMillis remain time for next retry
     * @param traceId      log of behavior trace
     * @see LoginClient#requestPhoneCodeForLogin(Activity, String)
     */
    void onSMSCodeSendFinished(boolean isSuccess, String message, int remainMillis, String traceId);

    /**
     * Called when error log is used
     *
     * @param action    the action triggered
     * @param errorCode error code
     * @param throwable the error
     * @param params    related parameters
     */
    void onInstantErrorLog(int action, String errorCode, @Nullable Throwable throwable, @Nullable Map<String, Object> params);

    /**
     * Called when {@link LoginClient#resetFace(Context, String, File, String, String, String, String, boolean)}
     * finished
     *
     * @param isSuccess flag of the operation success
     * @param face      the result message, can used as the new avatar url
     */
    void onFaceUploaded(boolean isSuccess, String face);


}
