/*
 * Starts a login through a QqLoginController as soon as it is created and gives it a
 * ThirdinfoAuthCallback bound to this activity. Every activity result is passed on to that
 * controller, which is how the external login returns to it. buildAuthInfo turns the user bean
 * from that flow into one pipe-separated string.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.EncryptedUserInfoBean;

public class ThirdinfoAuthActivity extends BaseFragmentActivity {
    public static final String TAG = ThirdinfoAuthActivity.class.getSimpleName();
    /**
     * Created in onCreate and kept here so onActivityResult can pass results back to the same
     * controller.
     */
    private QqLoginController authHelper;

    private String userId;

    private String token;

    private String nickname;

    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authHelper = new QqLoginController(this);
        authHelper.login(new ThirdinfoAuthCallback(this));
    }

    /**
     * Returns "" for a null bean. Otherwise it stores four bean values in fields and joins them
     * with "|" in this order: open id, access token, nickname, getUserPhone value, for example
     * "id|tok|name|val". StringBuilder appends a null part as the text "null".
     */
    public String buildAuthInfo(EncryptedUserInfoBean bean) {
        if (bean == null) {
            return "";
        }
        userId = bean.getOpenId();
        token = bean.getAccessToken();
        nickname = bean.getNickName();
        avatarUrl = bean.getUserPhone();
        StringBuilder builder = new StringBuilder();
        builder.append(userId).append("|").append(token).append("|").append(nickname)
                .append("|").append(avatarUrl);
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLogger.logTagged(TAG, "onActivityResult:requestCode:" + requestCode + " resultCode:" + resultCode);
        if (authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
