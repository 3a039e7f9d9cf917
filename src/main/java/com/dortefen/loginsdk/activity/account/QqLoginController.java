/*
 * Runs a QQ login through the Tencent SDK for one activity. login stores the caller's
 * LoginCallback, creates a Tencent instance and starts authorization with the listed scopes; the
 * host activity must forward its results through onActivityResult so QqUiListener receives them.
 * On completion handleLoginResult copies openid and access_token into userInfo and reports success
 * or failure to the callback, after which the Tencent session is logged out. The activity and the
 * controller are held through weak references, so the controller does not keep a destroyed
 * activity alive and handleLoginResult returns early once it is gone.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.EncryptedUserInfoBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginController {
    private static final int RESULT_FAILED = 0;
    private static final int RESULT_SUCCESS = 1;
    /**
     * Comma-separated permission list sent with the authorization request.
     */
    private static final String SCOPES = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,get_qq_level,get_info,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
    private WeakReference<Activity> activityRef;
    private String accessToken;
    /**
     * Read in handleLoginResult; while true, a returned openid is reported as a failure.
     */
    private boolean isBusy = false;
    private String openId;
    private Tencent tencent;
    /**
     * The same object is passed to every callback, success or failure; it gets the openid and
     * token only on success.
     */
    EncryptedUserInfoBean userInfo = new EncryptedUserInfoBean();
    private LoginCallback loginCallback;
    private QqUiListener qqListener;

    public QqLoginController(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


    public void login(LoginCallback callback) {
        // Does nothing if the activity has been collected; the callback is then never invoked.
        if (activityRef.get() == null) return;
        this.loginCallback = callback;
        // A fresh Tencent instance and listener are made on each call, replacing those of any
        // earlier login.
        this.tencent = Tencent.createInstance(LoginConfig.appId, activityRef.get().getApplicationContext());
        this.qqListener = new QqUiListener(this);
        tencent.login(activityRef.get(), SCOPES, qqListener);
        SdkLogger.logTagged("SSOLoginController", "QQ_login----");
    }

    /**
     * QQ授权登录返回信息
     *
     * @param msg JSONObject类型的返回状信息
     */

    private void handleLoginResult(JSONObject msg) {


        // Returns without calling the callback when the activity is gone.
        if (activityRef.get() == null) return;


        if (msg != null && msg.has("openid")) {
            // If a getString throws, the exception is ignored and the fields keep whatever they
            // held, so on a first login an unreadable openid leaves openId null and the failure
            // branch runs.
            try {
                openId = msg.getString("openid");
                accessToken = msg.getString("access_token");
                SdkLogger.logTagged("SSOLoginController", "QQ_openid = " + openId);
            } catch (JSONException e) {
                // 不做处理
            }

            if (!TextUtils.isEmpty(openId) && !isBusy) {

                // Stored with a ",qq" suffix, e.g. openid "ABC123" is saved as "ABC123,qq".
                LoginPrefs.setOauthId(openId + ",qq"); // 保存授权的openid
                Toast.makeText(activityRef.get(), R.string.login_oauth_login, Toast.LENGTH_SHORT).show();

                userInfo.setOpenId(openId);
                userInfo.setAccessToken(accessToken);

                loginCallback.onLoginSuccess(userInfo);

            } else {
                loginCallback.onLoginResult(RESULT_FAILED, userInfo);
            }
        } else {
            // A null result or one without an openid is shown as an authorization failure.
            ToastUtils.showToast(activityRef.get(), "授权失败");
            loginCallback.onLoginResult(RESULT_FAILED, userInfo);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on login having already created qqListener; the SDK delivers the result to its
        // methods.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /**
     * QQ登录回调类
     */
    private static class QqUiListener implements IUiListener {

        /**
         * Weak so a pending SDK callback does not keep the controller alive.
         */
        WeakReference<QqLoginController> controllerRef;

        public QqUiListener(QqLoginController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onComplete(Object obj) {
            SdkLogger.logTagged("SSOLoginController", "QQlogin_onComplete--");
            QqLoginController controller = controllerRef.get();
            if (controller != null && controller.activityRef != null) {
                // The cast assumes the SDK delivers a JSONObject; handleLoginResult also copes
                // with null.
                controller.handleLoginResult((JSONObject) obj);

                // The Tencent session is ended once the openid and token have been copied out; the
                // controller keeps only those values.
                controller.tencent.logout(controller.activityRef.get().getApplicationContext());
            }
        }

        @Override
        public void onError(UiError e) {
            SdkLogger.logTagged("SSOLoginController", "QQlogin_onError");
            QqLoginController controller = controllerRef.get();
            if (controller != null && controller.activityRef != null) {
                ToastUtils.showToast(controller.activityRef.get(), "授权失败");
                // Unlike onCancel, an error also shows the authorization-failure toast.
                controller.loginCallback.onLoginResult(RESULT_FAILED, controller.userInfo);
            }
        }

        @Override
        public void onCancel() {
            SdkLogger.logTagged("SSOLoginController", "QQlogin_onCancel");
            QqLoginController controller = controllerRef.get();
            if (controller != null) {
                controller.loginCallback.onLoginResult(RESULT_FAILED, controller.userInfo);
            }
        }
    }


    /**
     * Implemented by the caller; onLoginSuccess carries the filled userInfo, while failures arrive
     * through onLoginResult with code 0.
     */
    public interface LoginCallback {
        void onActivityReady(Activity activity);

        void onLoginSuccess(EncryptedUserInfoBean userInfo);

        void onLoginResult(int result, EncryptedUserInfoBean userInfo);
    }
}
