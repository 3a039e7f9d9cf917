/*
 * Finishes the hosting activity after a successful login. It first resets the loading view. When
 * the request's params name a target class under the login-finish-jump key, it starts that class
 * in the app's own package and passes the login bean as an extra under the same key. The activity
 * is held weakly, so if it has already been collected the whole step is skipped.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.ref.WeakReference;

/**
 * @description 通用的登录成功后收尾
 */
public class LoginFinisher {

    /**
     * Held weakly so this finisher does not keep a destroyed activity alive; each use reads it
     * again through get().
     */
    WeakReference<Activity> activityRef;
    RequestLoadingView loadingView;
    Request request;
    LoginSDKBean loginBean;

    public LoginFinisher(Activity activity, RequestLoadingView loadingView, Request request, LoginSDKBean loginBean) {
        activityRef = new WeakReference<Activity>(activity);
        this.loadingView = loadingView;
        this.request = request;
        this.loginBean = loginBean;
    }

    /**
     * 登录成功，去除loadingview,finish，同时确保loginbean的传递
     */
    public void finishWithJump() {
        if (activityRef.get() != null) {
            SdkLogger.log("dismiss ui components");
            if (loadingView != null) loadingView.reset();
            // One string serves both as the params key for the class name and as the extra key for
            // the bean, so the started activity reads the bean under that same key.
            String jumpClass = request.getParams().getString("com.dortefen:loginsdk:login_finish_jump");
            SdkLogger.log("check finshJumpProtocal:" + jumpClass);
            if (!TextUtils.isEmpty(jumpClass)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(activityRef.get().getPackageName(), jumpClass);
                    intent.putExtra("com.dortefen:loginsdk:login_finish_jump", loginBean);
                    activityRef.get().startActivity(intent);
                    SdkLogger.log("login success jump:" + jumpClass);
                } catch (Exception e) {
                    SdkLogger.logException("login success jump with exception", e);
                }
            }
            activityRef.get().finish();
        }
    }

}
