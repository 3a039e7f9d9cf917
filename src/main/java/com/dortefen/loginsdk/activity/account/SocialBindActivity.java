/*
 * Binds a third-party account, chosen by the operate code of the incoming Request. Operate 12
 * shows a picker with WeChat and QQ buttons, while 10 and 9 start the WeChat or QQ bind at once
 * with every list hidden. A WeChat bind launches an entry activity for result and then reads the
 * code that activity left in LoginPrefsHelper. bindHelper, built with bindListener, receives every
 * activity result and that code. Failures and cancellations seen here are reported to
 * LoginDispatcher with code 8.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.activity.WrappedActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.helper.LoginArgs;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;
import com.dortefen.loginsdk.views.base.LoginRequestDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 
 * 三方账号绑定页面
 * 
 *
 */
public class SocialBindActivity extends WrappedActivity implements
		View.OnClickListener {

	public static final String KEY_TRANSPARENT = "key_transparent";

	int bindType;

	private Request request;
	String pendingCode;
	RequestLoadingView loadingView;
	private SsoLoginController bindHelper;
	private ImageButton titleLeftButton;
	private String bindSource;
	/**
	 * Request code for the WeChat entry activity; onActivityResult matches on it.
	 */
	private final int wxRequestCode = 99;
	/**
	 * Starts true and is overwritten by readBindIntent, which runs only on the operate-12 path.
	 */
	protected boolean singleBindMode = true;
	private final String publishTag = "publish";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = LoginDispatcher.requestFromIntent(getIntent());
		if (request.getOperate() == 12) {
			// Applied before setContentView so the inflated layout uses this theme.
			setTheme(R.style.Theme_Wuba_Splash);
		}

		setContentView(R.layout.loginsdk_account_login_bind_type);
		bindHelper = new SsoLoginController(this, bindListener);
		if (request.getOperate() == 12) {
			findViewById(R.id.account_login_singlebind).setVisibility(View.GONE);
			findViewById(R.id.list_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.account_login_bind).setVisibility(View.VISIBLE);
			readBindIntent();
			initLoginButtons();
		} else {
			findViewById(R.id.account_login_bind).setVisibility(View.GONE);
			findViewById(R.id.account_login_singlebind)
					.setVisibility(View.GONE);
			findViewById(R.id.list_layout).setVisibility(View.GONE);
			if (request.getOperate() == 10) {
				startWxBind();
			} else if (request.getOperate() == 9) {
				startQqBind();
			}
		}

		loadingView = (RequestLoadingView) findViewById(R.id.request_loading);
		// Clears any button listener on the loading view.
		loadingView.setOnButClickListener(null);
	}

	private void initLoginButtons() {
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		TextView backTitle = (TextView) findViewById(R.id.title);
		backTitle.setVisibility(View.VISIBLE);
		backTitle.setText(R.string.login_bind_type);
		findViewById(R.id.wx_login_btn).setOnClickListener(this);
		findViewById(R.id.qq_login_btn).setOnClickListener(this);
		findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.qq_login_btn).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkLogger.logTaggedDeprecated("LOGIN_SDK", "BindWXActivity onActivityResult ");

		if (bindHelper != null) {
			// bindHelper sees every result first, including ones meant for its own SSO flow.
			bindHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == wxRequestCode) {
			String code = LoginPrefsHelper.getWeixinCode(this);
			if (LoginPrefsHelper.isWeixinSuccess(this)
					&& !TextUtils.isEmpty(code)) {
				// Clearing the flag before the code is handled means the same success is not
				// consumed twice.
				LoginPrefsHelper.setWeixinSuccess(this, false);
				if (bindHelper != null){
                    loadingView.showDefaultLoading();
					bindHelper.handleWeixinCode(code,
							"bind");
                }
			} else {
				// Reached when the flag is false or the stored code is empty: the user is told,
				// loading is reset, failure is reported, and the page closes.
				ToastUtils.showToast(this, "微信绑定失败");
				loadingView.reset();
				LoginDispatcher
						.notifyCallback(8, false, "微信绑定失败");
				finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always counts as a cancelled bind for the caller.
		LoginDispatcher.notifyCallback(8, false, "绑定取消");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bindHelper != null) {
			// Stops any bind still running and closes the controller's dialogs so they don't
			// outlive the activity.
			bindHelper.cancelBindTask();
			bindHelper.dismissDialogs();
		}
	}

	private void showWxUninstallDialog() {
		LoginRequestDialog.Builder builder = new LoginRequestDialog.Builder(
				this);
		builder.setTitle("提示").setMessage(R.string.wx_uninstall_remind)
				.setNegativeButton("否", new BindCancelListener(this))
				.setPositiveButton("是", new BindConfirmListener(this));
		final Dialog noticeDialog = builder.create();
		// Touching outside cancels the dialog; any dismissal, including that one, runs
		// FinishOnDismissListener.
		noticeDialog.setCanceledOnTouchOutside(true);
		noticeDialog.setOnDismissListener(new FinishOnDismissListener(this));
		noticeDialog.show();
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		int i = v.getId();

		if (i == R.id.qq_login_btn) {
			startQqBind();

		} else if (i == R.id.wx_login_btn) {
			startWxBind();

		} else if (i == R.id.title_left_btn) {
			LoginDispatcher.notifyCallback(8, false,
					"绑定取消");
			finish();

		}
	}

	private void startWxBind() {
		if (!LoginValidator.isWeixinInstalled(getApplicationContext())) {
			showWxUninstallDialog();
			return;
		}
		// launch returns false when the entry activity cannot be started; the bind is then
		// reported as failed and the page closes.
		if (!WXCallbackEntryActivity.launch(this, wxRequestCode)) {
			LoginDispatcher.notifyCallback(8, false,
					"缺少.wxapi.WXEntryActivity");
			finish();
		}
	}

	private void startQqBind() {
		bindHelper.startSinaSso();
	}

	/**
	 * A field initializer, so it already exists when onCreate passes it to SsoLoginController.
	 */
	private SafeHandler bindListener = new BindHandler(this);

	private void readBindIntent() {
		// 55 applies when the intent has no "flag" extra and no type string overrides it.
		bindType = getIntent().getIntExtra("flag",
				55);
		Bundle bundle = getIntent().getBundleExtra("bind_data_bean");
		if (bundle != null) {
			bindSource = publishTag;
		} else {
			bindSource = "";
		}
		singleBindMode = LoginArgs.isAutoBack(bundle);
		String data = LoginArgs.getType(bundle);
		if (!TextUtils.isEmpty(data)) {
			// A single type sets 50 for "QQ" or 51 for "WEIXIN", and any other single value keeps
			// the flag. A list gets 55: "QQ,WEIXIN" splits into 2 parts and gives 55, while "QQ,"
			// splits into just ["QQ"] because trailing empty parts are dropped, and gives 50.
			if (data.split(",").length == 1) {
				if ("QQ".equals(data)) {
					bindType = 50;
				} else if ("WEIXIN".equals(data)) {
					bindType = 51;
				}
			} else {
				bindType = 55;
			}
		}
	}
}
