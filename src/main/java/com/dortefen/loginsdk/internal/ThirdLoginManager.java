/*
 * Starts a third-party login for one activity through WXLoginResolver. The outcome reaches a
 * ThirdLoginListener through ThirdLoginForwarder. onActivityResult is passed straight to the
 * resolver, so the activity must forward its results here.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.login.WXLoginResolver;

import java.lang.ref.WeakReference;

public class ThirdLoginManager {

    public interface ThirdLoginListener {
        void onSuccess();
        void onCancel();
        void onError();
    }

    WeakReference<Activity> activityRef;
    public ThirdLoginListener listener;
    private WXLoginResolver thirdLoginHelper;

    WXLoginResolver.ResolverCallback thirdLoginCallback = new ThirdLoginForwarder(this);

    public ThirdLoginManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        thirdLoginHelper = new WXLoginResolver(activity);
    }

    public void startThirdLogin(Request request, ThirdLoginListener listener) {
        // Replaces any earlier listener, so outcomes from a flow that is still running will reach
        // this one.
        this.listener = listener;
        // Operate 17 calls start and 18 calls startWxLogin. Any other value, such as 19 from the
        // no-UI route, calls startWeiboLogin.
        if (request.getOperate() == 17) {
            thirdLoginHelper.start(thirdLoginCallback);
        } else if (request.getOperate() == 18) {
            thirdLoginHelper.startWxLogin(thirdLoginCallback);
        } else {
            thirdLoginHelper.startWeiboLogin(thirdLoginCallback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void pauseLogin() {
        if (thirdLoginHelper != null) {
            thirdLoginHelper.checkPendingLogin();
        }
    }

    public void resumeLogin() {
        if (thirdLoginHelper != null) {
            thirdLoginHelper.onDestroy();
        }
    }

}
