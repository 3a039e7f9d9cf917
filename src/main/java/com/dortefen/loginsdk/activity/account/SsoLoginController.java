/*
 * Runs third-party sign-in and account binding for a host Activity. Weibo authorization goes
 * through the Sina SDK's SsoHandler, the start methods go through QqLoginController, and WeChat
 * codes arrive through handleWeixinCode. Authorizations are passed to UserCenter together with
 * callback objects that hold this controller. Outcomes reach the host as messages on the
 * SafeHandler using the MSG_ constants. The host must forward onActivityResult here so that both
 * SDK handlers see results. release unregisters the UserCenter callbacks. currentPlatform and
 * bindPlatform are static, so every instance shares them.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.TagList;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.RequestDialog;
import com.dortefen.loginsdk.views.RequestOldLoadingDialog;

import java.util.Random;

/**
 * 第三方（新浪、QQ、微信）授权登录与绑定的控制器
 */
public class SsoLoginController {
    /**
     * The what values posted to loginHandler; the host's handler tells results apart by them.
     */
    public static final int MSG_BIND_SUCCESS = 0x3E9;
	public static final int MSG_BIND_FAILED = 0x3EA;
    public static final int MSG_AUTH_CANCEL = 0x3EC;
    public static final int MSG_AUTH_CANCEL_NO_UI = 0x3ED;
    public static final int MSG_RESERVED = 0x3EE;

	private AuthInfo authInfo;
	private SsoHandler ssoHandler;
	private String sinaAccessToken;
	private String sinaUid;
	private String sinaExpiresIn;
	private String sinaRefreshToken;
	private Oauth2AccessToken accessToken;
	/**
	 * Some paths check it for null before use.
	 */
	SafeHandler loginHandler;

    public String nickname;

	private QqLoginController ssoProvider;

	public static int SSO_REQUEST_CODE_PRIMARY = 0x1619;
	public static int SSO_REQUEST_CODE_SECONDARY = 0x80CD;

	String loginName;
	private String lastMessage = "";

    private Dialog retryDialog;
	Activity hostActivity;

	private String weixinCode;
	private String pendingToken;
	private byte[] payloadBytes;

	private String extraKey;
	private String extraValue;
	String secondaryToken;

    private int resultStatus;

    private String platformName;

	private FragmentManager fragmentManager;

	/**
	 * Static and mutable: currentPlatform is set by the WeChat and Sina login paths, and
	 * bindPlatform is read by BindThirdTask to choose which LoginPrefs flag to set.
	 */
	public static String currentPlatform = "";
	public static String bindPlatform = "";

    private static final String BIND_ACCOUNT_ACTION = "com.dortefen.activity.account.ACTION_BIND_ACCOUNT";
    Dialog tipDialog;

    public RequestOldLoadingDialog requestDialog;

	private String sinaLoginKey;

    public interface GetBasicInfoListener {
        void onBasicInfoLoaded();
    }

    GetBasicInfoListener basicInfoListener;

	/**
	 * fragmentManager is set only for FragmentActivity hosts. The retry dialog is built here but
	 * not shown by this class, and it cannot be dismissed by touching outside it.
	 */
	public SsoLoginController(Activity mContex, SafeHandler handler) {
		hostActivity = mContex;
        loginHandler = handler;

		if (hostActivity instanceof FragmentActivity) {
			fragmentManager = ((FragmentActivity) hostActivity)
					.getSupportFragmentManager();
		}

		ssoProvider = new QqLoginController(hostActivity);

        requestDialog = new RequestOldLoadingDialog(hostActivity);

        RequestDialog.Builder builder = new RequestDialog.Builder(hostActivity);
        builder.setTitle("提示").setMessage("请求失败，是否重试！")
                .setPositiveButton("确定", new SsoRetryConfirmListener(this))
                .setNegativeButton("取消", new SsoRetryCancelListener(this));

        retryDialog = builder.create();
        retryDialog.setCanceledOnTouchOutside(false);
		lastMessage = "";
	}

	/**
	 * 进行新浪微博的 sso 授权
	 */
	public void authorizeWeibo() {
		// Uses WEIBO_AUTH_SCOPE. ssoHandler is kept in a field so onActivityResult can pass
		// results to it.
		authInfo = new AuthInfo(hostActivity, LoginConfig.sinaAppId,
				LoginConfig.baseUrl, WEIBO_AUTH_SCOPE);
		ssoHandler = new SsoHandler(hostActivity, authInfo);
		ssoHandler.authorize(new SinaAuthListener());
	}


    /**
     * All three start methods call the same QqLoginController.login; they differ only in the
     * callback object passed.
     */
    public void startQqSso() {
        ssoProvider.login(new QqLoginCallback(this));
    }

    public void startWeixinSso() {
        ssoProvider.login(new SsoLoginCallback(this));
    }

    public void startSinaSso() {
        ssoProvider.login(new QqBindCallback(this));
    }

    private boolean isNotInAccountFlow() {
        return !(hostActivity instanceof UserAccountFragmentActivity);
    }

    public void handleWeixinCode(String code, String jumptarget) {
        // The code and currentPlatform are recorded for any jumptarget, but only "login" and
        // "bind" lead to a UserCenter request.
        weixinCode = code;
        SdkLogger.logTagged("SSOLoginController:", "mWXcode received = " + !TextUtils.isEmpty(weixinCode));
        currentPlatform = "weixin";
        // 用微信 code 登录
        if ("login".equals(jumptarget)) {
            // The stored oauth id has the form "<code>,weixin", matching the "<uid>,sina" form
            // used for Weibo.
            LoginPrefs.setOauthId(code
                    + ","
                    + "weixin");
            UserCenter.getInstance(hostActivity)
                    .addListener(loginCallback);
            UserCenter.getInstance(hostActivity).setLoginCallback(
                    thirdLoginCallback);
            UserCenter.getInstance(hostActivity).loginWeChat(
                    code, jumptarget);

            // 绑定 ，同微信 code 绑定
        } else if ("bind".equals(jumptarget)) {
            // The value "微信" is what BindThirdTask compares against to set the WeChat bind flag.
            bindPlatform = "微信";
            UserCenter.getInstance(hostActivity)
                    .addListener(loginCallback);
            UserCenter.getInstance(hostActivity).setGotoCallback(
                    bindResultCallback);
            UserCenter.getInstance(hostActivity).bindWeChat(code,
                    jumptarget);

        }
    }

	/**
	 * 处理sina,qq,weixin的返回值
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarded first and unconditionally, so QqLoginController sees every result whatever the
        // request code.
        ssoProvider.onActivityResult(requestCode, resultCode, data);

		// sso 授权回调
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
        SdkLogger.logTagged("UserAccountFragmentActivity-SSOLoginController", "resultcode" + resultCode);
		// Only RESULT_OK with requestCode 18 closes the host with RESULT_OK. Any RESULT_CANCELED,
		// whatever its request code, posts MSG_AUTH_CANCEL_NO_UI.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 18) {

            // 返回成功后把结果回传给起始页面并关闭
			hostActivity.setResult(Activity.RESULT_OK,
					hostActivity.getIntent());
			dismissLoadingDialog();
			hostActivity.finish();

		} else if (resultCode == Activity.RESULT_CANCELED) {
			loginHandler.obtainMessageWhat(MSG_AUTH_CANCEL_NO_UI).sendToTarget();
		}
	}

	private void dismissLoadingDialog() {
        if (requestDialog != null) {
            requestDialog.hideLoading();
		}
	}

	BindThirdTask bindTask;

    public void cancelBindTask() {
        // cancel(true) also asks the framework to interrupt the background thread if it is
        // running.
        if (bindTask != null && (! bindTask.isCancelled())) {
            bindTask.cancel(true);
        }
    }

    /**
     * Takes the bind token as params[0], asks PassportApi.checkThirdBind about it, and reports the
     * outcome through toasts, LoginPrefs and loginHandler.
     */
    class BindThirdTask extends
			ConcurrentAsyncTask<String, Void, TagList> {

		private Exception e;

		@Override
		protected void onPreExecute() {
            requestDialog.showLoading(hostActivity.getString(R.string.bind_wait_alert));
		}

		@Override
		protected TagList doInBackground(final String... params) {
            SdkLogger.logTagged("SSOLoginController", "BindThirdTask:doInBackground...");
			String token = params[0];
			TagList bindCheckResBean = null;
			try {
				// 发起 绑定
				bindCheckResBean = PassportApi.checkThirdBind(token);
			} catch (Exception ex) {
				e = ex;
			}
			return bindCheckResBean;
		}

		@Override
		protected void onPostExecute(final TagList bindCheckResBean) {
            // Removed before the finishing check, so the listener is unregistered even when the
            // host is already gone.
            UserCenter.getInstance(hostActivity).removeListener(
                    loginCallback);

			if (hostActivity == null || hostActivity.isFinishing()) {
				return;
			}

            requestDialog.hideLoading();

            if (e == null) {
                // A count of 0 means success. A null bean or any other count posts
                // MSG_BIND_FAILED, as does a caught exception.
                if (bindCheckResBean != null && bindCheckResBean.getCount() == 0) {
                    SdkLogger.logTagged("SSOLoginController",
                            "BindRegisterTask:onPostExecute...result.getcode="
                            + bindCheckResBean.getCount());
                    ToastUtils.showToast(hostActivity, R.string.login_bind_success);
                    // Other bindPlatform values skip the prefs flag and action log, but still show
                    // the success toast and notify the listener and handler.
                    if (bindPlatform.equals("QQ")) {
                        LoginPrefs.setBindQq(true);
                        ActionLogger.logAction(hostActivity, "loginpersonal",
                                "qqbindsuc", LoginConfig.clientSource);
                    } else if (bindPlatform.equals("微信")) {

                        LoginPrefs.setBindWx(true);
                        ActionLogger.logAction(hostActivity, "loginpersonal",
                                "weixinbindsuc", LoginConfig.clientSource);
                    }
                    SdkLogger.logTagged(
                            "SSOLoginController",
                            "mGetBasicInfoListener != null"
                                    + (basicInfoListener != null) + "   mPlatForm= "
                                    + currentPlatform + "mHandler == null ? "
                                    + (loginHandler == null));
                    if (basicInfoListener != null) {
                        basicInfoListener.onBasicInfoLoaded();
                    }
                    if (loginHandler != null) {
                        Message message = loginHandler.obtainMessage();
                        message.what = MSG_BIND_SUCCESS;
                        // The platform name travels as the message obj, so the host can tell which
                        // provider was bound.
                        message.obj = currentPlatform;
                        loginHandler.sendMessage(message);
                        SdkLogger.logTagged("SSOLoginController", "mhandler1001" + "   mPlatForm= " + currentPlatform);
                    }
                } else {
                    loginHandler.obtainMessageWhat(MSG_BIND_FAILED).sendToTarget();
                }
            } else {
                loginHandler.obtainMessageWhat(MSG_BIND_FAILED).sendToTarget();
            }
		}
	}

	public void setBasicInfoListener(GetBasicInfoListener getBasicInfoListener) {

		this.basicInfoListener = getBasicInfoListener;

	}

	/**
	 * UserCenter hooks that hold this controller. loginCallback is added in the login and bind
	 * flows and removed after a bind check and in release; the others are cleared in release.
	 */
	UserCenter.RequestListener loginCallback = new BindResultCallback(this);

	UserCenter.LoginCallback thirdLoginCallback = new BindConflictCallback(this);

	UserCenter.ResurePwdCallback logoutCallback = new CaptchaImageCallback(this);

	UserCenter.GotoCallback bindResultCallback = new RebindWarningCallback(this);

	class SinaAuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			sinaAccessToken = values.getString("access_token");
			sinaExpiresIn = values.getString("expires_in");
			sinaUid = values.getString("uid");
			sinaRefreshToken = values.getString("refresh_token");
			ToastUtils.showToast(hostActivity, "授权成功");
            SdkLogger.logTagged("SSOLoginController", "mSinaToken received = " + !TextUtils.isEmpty(sinaAccessToken));
            SdkLogger.logTagged("SSOLoginController", "expires_in = " + sinaExpiresIn);
            SdkLogger.logTagged("SSOLoginController", "mSinaUid = " + sinaUid);
            SdkLogger.logTagged("SSOLoginController", "mSinaRefreshToken received = " + !TextUtils.isEmpty(sinaRefreshToken));

			// The toast above shows before this check. With an invalid session nothing further
			// happens: no platform is set and no login request is made.
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// 验证Token是否有效
			if (accessToken.isSessionValid()) {
				currentPlatform = "sina";
                // sinaLoginKey holds the same "<uid>,sina" value as the stored oauth id.
                LoginPrefs.setOauthId(sinaUid + "," + "sina");
                sinaLoginKey = sinaUid + "," + "sina";
				UserCenter.getInstance(hostActivity).addListener(
						loginCallback);
				UserCenter.getInstance(hostActivity).setLoginCallback(
						thirdLoginCallback);
				UserCenter.getInstance(hostActivity).loginSina(
                        "SINA",
                        sinaAccessToken,
                        sinaRefreshToken,
                        sinaUid,
                        LoginConfig.sinaAppId);
			}
		}

		@Override
		public void onCancel() {
			SdkLogger.logTagged("SSOLoginController", "Auth cancel");
			if (loginHandler != null) {
                // Third-login hosts receive MSG_AUTH_CANCEL_NO_UI; every other host receives
                // MSG_AUTH_CANCEL.
                if (hostActivity instanceof ThirdLoginActivity
                        || hostActivity instanceof ThirdLoginNoUIActivity) {
                    loginHandler.obtainMessageWhat(MSG_AUTH_CANCEL_NO_UI)
                            .sendToTarget();
                }
                else {
                    loginHandler.obtainMessageWhat(MSG_AUTH_CANCEL)
                            .sendToTarget();
                }
            }
		}

		@Override
		public void onWeiboException(WeiboException e) {
            SdkLogger.logTagged("SSOLoginController", "Auth cancel");
			ToastUtils.showToast(hostActivity, "授权失败");
			if (loginHandler != null) {
                // Only third-login hosts get a failure message; other hosts see just the toast.
                if (hostActivity instanceof ThirdLoginActivity
                        || hostActivity instanceof ThirdLoginNoUIActivity) {
                    loginHandler.obtainMessageWhat(MSG_BIND_FAILED)
                            .sendToTarget();
                }
			}

		}
	}
    private static final String WEIBO_FULL_SCOPE = "get_user_info,get_simple_userinfo,"
            + "get_user_profile,get_app_friends,"
            + "upload_photo,get_qq_level,"
            + "get_info,add_share,add_topic,list_album,upload_pic,"
            + "add_album,set_user_face,get_vip_info,get_vip_rich_info,"
            + "get_intimate_friends_weibo,match_nick_tips_weibo";

    // 新浪的 Scope 权限
    private static final String WEIBO_AUTH_SCOPE = "email,"
            + "direct_messages_read,"
            + "direct_messages_write,"
            + "friendships_groups_read,"
            + "friendships_groups_write,"
            + "statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

	private void finishWithResult() {
        // A SocialBindActivity host is told through an empty message 0, if a handler exists. Any
        // other host gets RESULT_OK with its own intent and is finished.
        if (hostActivity instanceof SocialBindActivity) {
            if (loginHandler != null) {
				loginHandler.sendEmptyMessage(0);
			}
		} else {
			hostActivity.setResult(Activity.RESULT_OK,
					hostActivity.getIntent());
			hostActivity.finish();
		}
	}

    /*
    * 1.昵称为空时，使用5位随机字母+"_"+3位随机数字构建用户名，例如：jaitt_888
    * 2.否则取昵称中前5个非特殊字符，再加上"_"和3位随机数字
    */
    private String buildUserName(String nickname) {
        // With an empty nickname the result is 5 random letters, "_" and 3 random digits.
        // Otherwise it is up to 5 kept characters of the nickname plus a suffix such as "_482".
        String userName = "";
        if (TextUtils.isEmpty(nickname)) {
            SdkLogger.logTagged("SSOLoginController", "buildUserName = " + randomLetters(5) + "_" + randomDigits(3));
            userName = randomLetters(5) + "_" + randomDigits(3);
        } else {
            SdkLogger.logTagged("SSOLoginController", "buildUserName = " + sanitizeName(nickname, 5) + buildRandomSuffix(0, 3));
            userName = sanitizeName(nickname, 5) + buildRandomSuffix(0, 3);
        }
        return userName;
    }

    public String sanitizeName(String nickname, int num) {
        // Keeps the first num characters of the trimmed nickname that isSpecialChar rejects not.
        // For example, "  a*b-cdef " becomes "a*b-cdef", the '*' and '-' are skipped, and the
        // result is "abcde".
        nickname = nickname.trim();
        StringBuffer sb = new StringBuffer();
        int nameLength = 0;
        for (int i = 0; i < nickname.length(); i++) {
            if (!isSpecialChar(nickname.charAt(i))) {
                sb.append(nickname.charAt(i));
                ++nameLength;

                // Stops once num characters are kept. For a num of 0 or 1 the check is already
                // true after the first kept character, so one character is returned.
                if (nameLength > num - 1) {
                    break;
                }
            }
        }
        System.out.println(sb.toString());

        return sb.toString();
    }

    // 判断是否为用户名中不允许的特殊字符
    private boolean isSpecialChar(Character ch) {
        // Rejects * > < & | ( ) ? ' % = \ / and -; every other character, letters from any script
        // included, is kept.
        return ch.equals('*') || ch.equals('>') || ch.equals('<')
                || ch.equals('&') || ch.equals('|') || ch.equals('(')
                || ch.equals(')') || ch.equals('?') || ch.equals('\'')
                || ch.equals('%') || ch.equals('=') || ch.equals('\\')
                || ch.equals('\\') || ch.equals('/') || ch.equals('-');
    }

    private String randomLetters(int length) {
        // A new Random is made on each call. Letters are drawn from the 52 ASCII letters, and a
        // length of 0 returns "".
        Random random = new Random();
        String letterScope = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer letterSb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            letterSb.append(letterScope.charAt(random.nextInt(letterScope
                    .length())));
        }
        return letterSb.toString();
    }

    private String randomDigits(int length) {
        Random random = new Random();
        String digitScope = "0123456789";
        StringBuffer digitSb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            digitSb.append(digitScope.charAt(random.nextInt(digitScope
                    .length())));
        }
        return digitSb.toString();
    }

	private String buildRandomSuffix(int letterLength, int digitLength) {
        // With (0, 3) this yields "_" followed by three random digits, because randomLetters(0) is
        // empty.
        String suffix = new StringBuffer()
                .append("_")
                .append(randomLetters(letterLength))
                .append(randomDigits(digitLength)).toString();

		return suffix;
	}

    public void dismissDialogs() {
        // Each dialog is dismissed only when it exists and is showing, so calling this repeatedly
        // is harmless.
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        dismissLoadingDialog();
    }

	public void release(Context context) {
		// Undoes every UserCenter registration made by this controller's flows and drops the
		// basic-info listener, so later UserCenter events no longer reach this controller.
		UserCenter.getInstance(context).removeListener(loginCallback);
		UserCenter.getInstance(context).clearResurePwdCallback();
        UserCenter.getInstance(context).clearLoginCallback();
        UserCenter.getInstance(context).clearGotoCallback();

        if (basicInfoListener != null) {
            basicInfoListener = null;
        }
    }
}
