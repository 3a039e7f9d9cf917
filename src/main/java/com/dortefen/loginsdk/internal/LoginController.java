/*
 * Runs login flows tied to one activity: sending an SMS code, logging in by phone with a code, and
 * logging in by account and password. Each flow creates its presenter on the first call, bound to
 * the activity. Later calls reuse that presenter after clearing its earlier subscriptions. Results
 * come back through PhoneCodeCallback, LoginResultCallback and LoginErrorCallback. These forward
 * them to LoginDispatcher's registered callbacks with a default operate-1 Request. The activity is
 * held weakly; once it is released or collected, every entry point logs and returns without doing
 * any work.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.MobileLoginPresenter;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.login.PictureCodeLoginTask;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.presenter.ResultCallback;

import java.lang.ref.WeakReference;

public class LoginController {

    private PictureCodeLoginPresenter phoneCodeSender; // 手机号验证码发送者
    private MobileLoginPresenter phoneLoginHandler; // 手机号验证码登录处理
    private PictureCodeLoginTask accountLoginHandler;// 账号验证登录处理

    /**
     * Package-private so that LoginResultCallback can pass the activity to onLoginSuccess; it is
     * null after release.
     */
    WeakReference<Activity> activityRef;


    public LoginController(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void sendPhoneCode(String phone) {
        SdkLogger.log("call phone code:" + phone);
        if (!isActivityValid()) {
            SdkLogger.log("skip phone code for invalid activity");
            return;
        }
        if (phoneCodeSender == null) {
            phoneCodeSender = new PictureCodeLoginPresenter(activityRef.get());
            phoneCodeSender.setTarget(this);
            phoneCodeSender.setCallback(new PhoneCodeCallback(this));
        } else {
            phoneCodeSender.clearSubscriptions();
        }
        phoneCodeSender.login(phone, "0");
    }

    public void loginWithPhone(String phone, String password, String captcha) {
        SdkLogger.log("call login with phone:" + phone);
        if (!isActivityValid()) {
            SdkLogger.log("skip login for invalid activity");
            return;
        }
        if (phoneLoginHandler == null) {
            phoneLoginHandler = new MobileLoginPresenter(activityRef.get());
            phoneLoginHandler.setTarget(this);
            phoneLoginHandler.setCodeCallback(createLoginResultCallback());
        } else {
            phoneLoginHandler.clearSubscriptions();
        }
        phoneLoginHandler.loginByMobile(phone, password, captcha);
    }

    public void loginWithAccount(String userName, String password) {
        SdkLogger.log("call login with phone:" + userName);
        if (!isActivityValid()) {
            SdkLogger.log("skip login for invalid activity");
            return;
        }
        if (accountLoginHandler == null) {
            accountLoginHandler = new PictureCodeLoginTask(activityRef.get());
            accountLoginHandler.setTarget(this);
            accountLoginHandler.setCodeCallback(createLoginResultCallback());
            // The picture-code request is sent only when the handler is first created. Its
            // failures reach onLoginFailed through LoginErrorCallback.
            accountLoginHandler.requestPictureCode(createErrorCallback());
        } else {
            accountLoginHandler.clearSubscriptions();
        }
        accountLoginHandler.loginWithAccount(userName, password);
    }

    private ResultCallback<Pair<Boolean, PassportCommonBean>> createLoginResultCallback() {
        return new LoginResultCallback(this);
    }

    private ResultCallback<String> createErrorCallback() {
        return new LoginErrorCallback(this);
    }


    /**
     * Callbacks report results with this new operate-1 Request, not with a Request that launched a
     * screen.
     */
    final Request buildDefaultRequest() {
        return new Request.Builder().setOperate(1).create();
    }


    public boolean isActivityValid() {
        return activityRef != null && activityRef.get() != null;
    }


    /**
     * Setting activityRef to null makes isActivityValid false permanently, so later calls return
     * early. Each presenter that was created also has its target cleared.
     */
    public void release() {
        activityRef = null;

        if (phoneCodeSender != null) {
            phoneCodeSender.clearTarget();
        }
        if (phoneLoginHandler != null) {
            phoneLoginHandler.clearTarget();
        }

        if (accountLoginHandler != null) {
            accountLoginHandler.clearTarget();
        }
    }

}
