/*
 * Builds explicit Intents for the SDK's login, registration, binding and web activities from a
 * Request. LoginDispatcher.buildIntent chooses a factory by the request's operate code and then
 * launches the result. Most factories target one activity class and put the Request under the
 * Parcelable extra "request", which LoginDispatcher.requestFromIntent reads back on the receiving
 * side. createBindWebIntent is different: it replaces the Request with a new one.
 * createWeChatIntent is also different: it checks LoginPrefs login and WeChat-binding state and
 * can return null. Callers must handle a null Intent; launch treats it as not started.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.activity.account.AuthLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneRetrievePasswordActivity;
import com.dortefen.loginsdk.activity.account.SocialBindActivity;
import com.dortefen.loginsdk.activity.account.ThirdLoginActivity;
import com.dortefen.loginsdk.activity.account.ThirdLoginNoUIActivity;
import com.dortefen.loginsdk.activity.account.ThirdinfoAuthActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.activity.account.UserAccountListActivity;
import com.dortefen.loginsdk.activity.account.UserCommonWebviewActivity;
import com.dortefen.loginsdk.activity.account.UserPhoneFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

public class IntentFactory {


    public static Intent createAccountIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserAccountFragmentActivity.class);
        // The key "request" must match what requestFromIntent reads. With any other key, the
        // target activity would fall back to a default operate-1 Request.
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createRegisterIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserAccountFragmentActivity.class);
        intent.putExtra("request", request);
        // Uses the same activity as createAccountIntent; only this "tag" extra with the value
        // "register" tells the two apart.
        intent.putExtra("tag", "register");
        return intent;
    }

    /**
     * Only the incoming request's operate code is used, and its params are not carried over.
     * Operate 3 gives a "BIND"="bind" intent with a new operate-3 Request for the bind page,
     * titled 绑定. Any other operate, in practice 5 from buildIntent, gives "unbind" with a new
     * operate-5 Request for the change-bind page, titled 换绑.
     */
    public static Intent createBindWebIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebviewActivity.class);
        int operate = request.getOperate();
        Request webRequest;
        if (3 == operate) {
            intent.putExtra("BIND", "bind");
            webRequest = new Request.Builder().setOperate(3).
                    setJumpLoginUrl("https://passport.example/assem/app/bind/show").setJumpLoginTitle("绑定").create();
        } else {
            intent.putExtra("BIND", "unbind");
            webRequest = new Request.Builder().setOperate(5).
                    setJumpLoginUrl("https://passport.example/assem/app/changebind/show").setJumpLoginTitle("换绑").create();
        }
        intent.putExtra("request", webRequest);
        return intent;
    }


    public static Intent createSocialBindIntent(Context context, Request request) {
        Intent intent = new Intent(context, SocialBindActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createAuthLoginIntent(Context context, Request request) {
        Intent intent = new Intent(context, AuthLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }


    /**
     * Both prefs are read at call time. If the user is logged in and already bound, this shows a
     * toast and returns null, and launch then reports false. Logged in but unbound opens
     * SocialBindActivity with a "from_login" marker. Logged out opens ThirdLoginActivity.
     */
    public static Intent createWeChatIntent(Context context, Request request) {
        boolean isBind = LoginPrefs.isBindWx();
        Intent intent = null;

        boolean isLogin = LoginPrefs.isLogin();

        if (isLogin) {
            if (isBind) {
                ToastUtils.showToast(context, "该用户已经绑定过微信");
            } else {
                intent = new Intent(context, SocialBindActivity.class);
                intent.putExtra("from_login", "com.dortefen.activity.account.BindWXActivity");
                intent.putExtra("request", request);
            }
        } else {
            intent = new Intent(context, ThirdLoginActivity.class);
            intent.putExtra("request", request);
        }


        return intent;
    }


    public static Intent createThirdInfoAuthIntent(Context context, Request request) {
        Intent intent = new Intent(context, ThirdinfoAuthActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createPhoneFragmentIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserPhoneFragmentActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createThirdLoginNoUiIntent(Context context, Request request) {
        Intent intent = new Intent(context, ThirdLoginNoUIActivity.class);
        intent.putExtra("request", request);
        return intent;
    }


    public static Intent createPhoneRetrievePasswordIntent(Context context, Request request) {
        Intent intent = new Intent(context, PhoneRetrievePasswordActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createPhoneDynamicLoginIntent(Context context, Request request) {
        Intent intent = new Intent(context, PhoneDynamicLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createCommonWebviewIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebviewActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createAccountListIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserAccountListActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createThirdLoginIntent(Context context, Request request) {
        Intent intent = new Intent(context, ThirdLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }


}
