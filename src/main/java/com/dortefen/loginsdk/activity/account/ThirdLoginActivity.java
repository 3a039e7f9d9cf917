/*
 * Performs a third-party login chosen by the Request's operate code: 11 for WeChat, 24 for QQ and
 * 25 for Weibo. onCreate starts the flow right after building the controller. WeChat goes through
 * an entry activity launched for result, and afterwards the code stored in LoginPrefsHelper is
 * handed to loginHelper. The other flows run inside SsoLoginController, which also receives every
 * activity result. Failures and cancellations detected in this class go to LoginDispatcher's
 * onLoginFailed or onLoginCancelled with the request.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.activity.WrappedActivity;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.base.LoginRequestDialog;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 
 * 第三方登录界面
 * 
 */
public class ThirdLoginActivity extends WrappedActivity implements View.OnClickListener {

	private Button actionButton;
	CountDownTimer countDownTimer;
	Request request;
	private SsoLoginController loginHelper;
	boolean wxLaunched;
	/**
	 * Request code for the WeChat entry activity; onActivityResult matches on it.
	 */
	private final int wxRequestCode = 271;
	/**
	 * A field initializer, so it exists before onCreate hands it to SsoLoginController.
	 */
	private SafeHandler bindListener = new ThirdLoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginsdk_account_login_third);

		request = LoginDispatcher.requestFromIntent(getIntent());
		loginHelper = new SsoLoginController(this, bindListener);
		dispatchOperate();
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		if (v.getId() == R.id.title_left_txt_btn) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
		}
	}

	private void dispatchOperate() {
		// Without a network the login fails at once, and no third-party flow is started.
		if (!NetUtils.isNetworkAvailable(this)) {
			LoginDispatcher.onLoginFailed("网络不可用,请检查网络!", request);
			finish();
			return;
		}
		if (request.getOperate() == 11) {
            // Shows the prompt and reports failure but does not finish; the dialog's listeners
            // decide what follows.
            if (!LoginValidator.isWeixinInstalled(getApplicationContext())) {
                showWxUninstallDialog();
                LoginDispatcher.onLoginFailed("未安装微信客户端", request);
                return;
            }

            if (!WXCallbackEntryActivity.launch(this, wxRequestCode)) {
                LoginDispatcher.onLoginFailed("缺少.wxapi.WXEntryActivity", request);
                finish();
            } else {
                // Set only when the entry activity was started.
                wxLaunched = true;
			}
			// Logged whether the launch succeeded or failed, because the failure branch does not
			// return.
			ActionLogger.logAction(this, "loginmain", "weixin",LoginConfig.clientSource);
		} else if (request.getOperate() == 24) {
			try {
				loginHelper.startQqSso();
			} catch (Exception e) {
				finish();
			}
		} else if (request.getOperate() == 25) {
			try {
				loginHelper.authorizeWeibo();
			} catch (ActivityNotFoundException e) {
				LoginDispatcher.onLoginFailed("未安装微博客户端" + e.getMessage(), request);
				finish();
			} catch (Exception e) {
				LoginDispatcher.onLoginFailed("登录失败" + e.getMessage(), request);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final String code = LoginPrefsHelper.getWeixinCode(this);
		SdkLogger.logTagged("ThirdLoginActivity-onreusme", "isRevWeinxin = "
				+ LoginPrefsHelper.isWeixinSuccess(this) + ",code = " + code);
		// The flag and code may also be handled in onActivityResult. Whichever sees the flag set
		// first consumes it, so one code is handled once.
		if (LoginPrefsHelper.isWeixinSuccess(this) && !TextUtils.isEmpty(code)) {
			if (loginHelper != null)
				loginHelper.handleWeixinCode(code,
                        "login");
			// Cleared even when loginHelper is null.
			LoginPrefsHelper.setWeixinSuccess(this, false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loginHelper != null) {
			loginHelper.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == wxRequestCode) {
			String code = LoginPrefsHelper.getWeixinCode(this);
			if (LoginPrefsHelper.isWeixinSuccess(this)
					&& !TextUtils.isEmpty(code)) {
				LoginPrefsHelper.setWeixinSuccess(this, false);
				if (loginHelper != null)
					loginHelper.handleWeixinCode(code,
							"login");
			} else {
				// No stored success means the WeChat step was abandoned, so it is reported as a
				// cancellation and the page closes.
				setResult(Activity.RESULT_CANCELED, getIntent());
				LoginDispatcher.onLoginCancelled("取消操作", request);
				finish();
			}
		}

	}

	private void showWxUninstallDialog() {
		LoginRequestDialog.Builder builder = new LoginRequestDialog.Builder(
				this);
		builder.setTitle("提示").setMessage(R.string.wx_uninstall_remind)
				.setNegativeButton("否", new DialogClickFinishListener(this))
				.setPositiveButton("是", new DialogClickConfirmListener(this));
		final Dialog noticeDialog = builder.create();
		// Touching outside dismisses the dialog, which then runs DialogDismissFinishListener.
		noticeDialog.setCanceledOnTouchOutside(true);
		noticeDialog.setOnDismissListener(new DialogDismissFinishListener(this));
		noticeDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops the controller's work and releases it before cancellation is reported; onDestroy
		// runs the same cleanup when the activity is later destroyed.
		if (loginHelper != null) {
			loginHelper.cancelBindTask();
			loginHelper.dismissDialogs();
			loginHelper.release(this);
		}
		LoginDispatcher.onLoginCancelled("取消操作", request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginHelper != null) {
			loginHelper.cancelBindTask();
			loginHelper.dismissDialogs();
			loginHelper.release(this);
		}
		// Cancelled only if a timer was assigned.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
