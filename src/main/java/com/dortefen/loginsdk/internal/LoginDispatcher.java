/*
 * Routes between a Request, the SDK's activities and the host's registered LoginCallback objects.
 * launch turns a Request into an Intent through buildIntent and IntentFactory, keyed by the
 * operate code, and starts it. requestFromIntent recovers the Request on the receiving side.
 * Results flow the other way: onLoginSuccess, onLoginFailed, onLoginCancelled, notifySmsCodeSent
 * and notifyInstantError pass them to every live callback from LoginClient.getRegisteredCallback,
 * skipping cleared weak references. finishWithDelay closes a screen immediately or after
 * DISMISS_DELAY_MS, depending on a Request param. LoginDispatcher itself keeps no fields apart
 * from constants.
 */
package com.dortefen.loginsdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.LoginBeanFactory;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginDispatcher {

    /**
     * Type codes passed to notifyCallback to choose which LoginCallback method runs. They are not
     * the operate codes that buildIntent switches on.
     */
    public static final int TYPE_LOGIN_58 = 0;
    public static final int TYPE_LOGOUT = 1;
    public static final int TYPE_CHECK_PPU = 2;
    public static final int TYPE_BIND_PHONE = 3;
    public static final int TYPE_UNBIND_PHONE = 4;
    public static final int TYPE_FETCH_USER_INFO = 5;
    public static final int TYPE_RESET_PASSWORD = 7;
    public static final int TYPE_SOCIAL_BOUND = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_QQ_AUTH = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_FACE_UPLOADED = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;


    /**
     * A source-retention marker that the compiler discards, so it has no runtime effect; it only
     * tags the int type parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
    public @interface SourceOnly {

    }

    /**
     * Returns true only after startActivity succeeds. Each of the following returns false and
     * writes a log line: a null request, an operate code buildIntent does not map, a null WeChat
     * intent, or an exception from startActivity such as ActivityNotFoundException.
     */
    public static boolean launch(Context context, Request request) {

        boolean result = false;

        if (request == null) {
            return result;
        }

        // intent有可能为空，由于参数不合法导致
        final Intent intent = buildIntent(context, request);
        if (intent != null) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                SdkLogger.logException("调起内部activity发生异常：", e);
            }
        }

        return result;
    }

    /**
     * 获得某个请求的Intent，这样就可以预先把参数都填充好了
     */
    @SuppressLint("SwitchIntDef")
    private static Intent buildIntent(Context context, Request request) {

        Intent intent;
        // Operates 3 and 5 share the bind factory, which tells them apart itself. Operates 9, 10
        // and 12 share the social-bind screen, and 17 to 19 share the no-UI third-party screen.
        // Codes with no case, such as 4, 7, 8 and 13, give null.
        switch (request.getOperate()) {
            case 1:
                intent = IntentFactory.createAccountIntent(context, request);
                break;
            case 2:
                intent = IntentFactory.createRegisterIntent(context, request);
                break;
            case 3:
                intent = IntentFactory.createBindWebIntent(context, request);
                break;
            case 5:
                intent = IntentFactory.createBindWebIntent(context, request);
                break;
            case 6:
                intent = IntentFactory.createAuthLoginIntent(context, request);
                break;
            case 9:
            case 10:
            case 12:
                intent = IntentFactory.createSocialBindIntent(context, request);
                break;
            case 11:
                intent = IntentFactory.createWeChatIntent(context, request);
                break;
            case 14:
                intent = IntentFactory.createThirdInfoAuthIntent(context, request);
                break;
            case 15:
            case 16:
                intent = IntentFactory.createPhoneFragmentIntent(context, request);
                break;
            case 17:
            case 18:
            case 19:
                intent = IntentFactory.createThirdLoginNoUiIntent(context, request);
                break;
            case 20:
                intent = IntentFactory.createPhoneRetrievePasswordIntent(context, request);
                break;
            case 21:
                intent = IntentFactory.createPhoneDynamicLoginIntent(context, request);
                break;
            case 22:
                intent = IntentFactory.createCommonWebviewIntent(context, request);
                break;
            case 23:
                intent = IntentFactory.createAccountListIntent(context, request);
                break;
            case 24:
            case 25:
                intent = IntentFactory.createThirdLoginIntent(context, request);
                break;
            default:
                intent = null;
        }
        if (intent == null) {
            SdkLogger.log("Request no supported yet:@" + request.toString());
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // setFlags replaces any existing flags, and IntentFactory sets none.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Host flags are ORed in last, so they add to the NEW_TASK pair instead of replacing
            // it. For example, FLAG_ACTIVITY_CLEAR_TOP from params is kept alongside both.
            int flags = request.getParams().getInt(ExtraKeys.FLAGS, 0);
            if (flags != 0) {
                intent.addFlags(flags);
            }
        }

        return intent;
    }

    /**
     * Never returns null. A missing "request" extra, or an exception while unparcelling it, gives
     * a default operate-1 Request so the screen can still proceed.
     */
    public static Request requestFromIntent(Intent intent) {
        Request request = null;
        try {
            request = intent.getParcelableExtra("request");
        } catch (Exception e) {
            SdkLogger.logException("get Request from intent failed,", e);
        }
        if (request == null) {
            SdkLogger.log("Illegal request found, create default request for safety");
            request = new Request.Builder().setOperate(1)
                    .create();
        }
        return request;
    }

    @Deprecated
    @UiThread
    public static void notifyCallback(@SourceOnly int type, boolean success, String message) {
        notifyCallback(type, success, message, null);
    }


    @UiThread
    @SuppressLint("SwitchIntDef")
    public static void notifyCallback(@SourceOnly int type, boolean success, String message, LoginSDKBean authBean) {
        SdkLogger.log("notifyCallback:type=" + type + ",success=" + success + ",msg=" + message);
        WeakReference<LoginCallback>[] callbackBeanArray = LoginClient.getRegisteredCallback();
        if (callbackBeanArray == null || callbackBeanArray.length == 0) {
            SdkLogger.log("no registered callback can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
        } else {
            for (WeakReference<LoginCallback> beanWeakReference : callbackBeanArray) {
                if (beanWeakReference != null && beanWeakReference.get() != null) {
                    LoginCallback callback = beanWeakReference.get();
                    switch (type) {
                        case TYPE_LOGIN_58:
                            callback.onLogin58Finished(success, message, authBean);
                            break;
                        case TYPE_BIND_PHONE:
                            callback.onBindPhoneFinished(success, message);

                            break;
                        case TYPE_UNBIND_PHONE:
                            callback.onUnBindPhoneFinished(success, message);
                            break;
                        case TYPE_FETCH_USER_INFO:
                            callback.onFetchUserInfoFinished(success, message, authBean);
                            break;
                        case TYPE_RESET_PASSWORD:
                            callback.onResetPasswordFinished(success, message);
                            break;
                        case TYPE_CHECK_PPU:
                            callback.onCheckPPUFinished(success, message, authBean);
                            break;

                        case TYPE_LOGOUT:
                            callback.onLogoutFinished(success, message);
                            break;

                        case TYPE_QQ_AUTH:
                            callback.onQQAuthCallback(success, message);
                            break;

                        case TYPE_SOCIAL_BOUND:
                            callback.onSocialAccountBound(success, message);
                            break;
                        case TYPE_FACE_UPLOADED:
                            callback.onFaceUploaded(success, message);
                            break;
                    }
                }
            }
        }
    }

    @CheckResult
    public static CountDownTimer finishWithDelay(Activity activity, LoginSDKBean result, Request request, RequestLoadingView... loadingView) {

        RequestLoadingView target = null;
        if (loadingView.length > 0) {
            target = loadingView[0];
        }
        LoginFinisher finisher = new LoginFinisher(activity, target, request, result);
        final boolean isWaitSeconds = request.getParams().getBoolean(ExtraKeys.IS_WAIT_SECONDS_BEFORE_FINISH_UI, false);
        CountDownTimer timer = null;

        if (isWaitSeconds) {
            SdkLogger.log("dismiss ui after one second");
            timer = new DismissTimer(finisher);
            timer.start();
        } else {
            finisher.finishWithJump();
        }

        return timer;
    }

    @UiThread
    public static LoginSDKBean onLoginSuccess(Context context, String msg, Request request) {
        SdkLogger.log("login success:" + request.toString());

        UserCenter userCenter = UserCenter.getInstance(context.getApplicationContext());
        PassportCommonBean bean = userCenter.getLastPassportBean();


        LoginSDKBean loginSDKBean = LoginBeanFactory.fromPassportBean(bean, request);

        notifyCallback(TYPE_LOGIN_58, true, msg, loginSDKBean);
        return loginSDKBean;
    }

    @UiThread
    public static void onLoginFailed(String msg, Request request) {
        notifyCallback(TYPE_LOGIN_58, false, msg, null);
    }

    @UiThread
    public static void onLoginCancelled(String cancelMsg, Request request) {
        SdkLogger.log("login cancelled:" + request.toString());

        LoginSDKBean bean = LoginBeanFactory.createFailedBean(cancelMsg, request);

        notifyCallback(TYPE_LOGIN_58, false, cancelMsg, bean);

    }

    /**
     * 即时上报一个错误
     */
    public static void reportInstantError(@NonNull String msg, @NonNull Request request) {
        notifyInstantError(msg, request, null, null);
    }

    /**
     * 即时上报一个错误
     */
    public static void notifyInstantError(@NonNull String errorMsg, @NonNull Request request, @Nullable Throwable throwable, @Nullable Map<String, Object> params) {
        SdkLogger.logException("notify instantError:" + errorMsg + "|" + request.toString(), throwable);
        WeakReference<LoginCallback>[] callbackBeanArray = LoginClient.getRegisteredCallback();
        if (callbackBeanArray == null || callbackBeanArray.length == 0) {
            SdkLogger.log("no registered callback can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
        } else {
            for (WeakReference<LoginCallback> beanWeakReference : callbackBeanArray) {
                if (beanWeakReference != null && beanWeakReference.get() != null) {
                    LoginCallback callback = beanWeakReference.get();
                    callback.onInstantErrorLog(request.getOperate(), errorMsg, throwable, params);
                }
            }
        }
    }

    @UiThread
    public static void notifySmsCodeSent(boolean success, String msg, int code, String url) {
        SdkLogger.log("notifySMSCodeSent:" + success + "|" + msg + "|" + url);
        WeakReference<LoginCallback>[] callbackBeanArray = LoginClient.getRegisteredCallback();
        if (callbackBeanArray == null || callbackBeanArray.length == 0) {
            SdkLogger.log("no registered callback can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
        } else {
            for (WeakReference<LoginCallback> beanWeakReference : callbackBeanArray) {
                if (beanWeakReference != null && beanWeakReference.get() != null) {
                    LoginCallback callback = beanWeakReference.get();
                    callback.onSMSCodeSendFinished(success, msg, code, url);
                }
            }
        }
    }

    /**
     * onTick is empty, so only onFinish matters; it runs once, about DISMISS_DELAY_MS after start.
     */
    private static class DismissTimer extends CountDownTimer {

        LoginFinisher target;

        public DismissTimer(LoginFinisher target) {
            super(DISMISS_DELAY_MS, DISMISS_DELAY_MS);
            this.target = target;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            target.finishWithJump();
        }
    }

    /**
     * One second; this is the pause announced by the log line in finishWithDelay.
     */
    public static final long DISMISS_DELAY_MS = 1000L;

}
