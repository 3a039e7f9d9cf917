/*
 * Login screen that pre-fills the account and password from the presenter's locally saved current
 * user, decrypting the stored password. It handles the "loginFrom" extra once at creation and
 * routes each bound click to a LoginPresenter method or a local action. While a login is running,
 * touchBlocked drops all touch input; it stays that way until onLoginFailed resets it or
 * onLoginSuccess leaves the screen. pendingAction tells onItemSelected which dialog produced a
 * selection, and historyAccounts gives it the list that selection indexes into.
 */
package air.com.wuba.bangbang.main.common.login.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;
import air.com.wuba.bangbang.frame.encryption.PasswordCipher;
import air.com.wuba.bangbang.main.common.login.presenter.LoginPresenter;
import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks;
import air.com.wuba.bangbang.main.common.view.activity.CommonWebView;
import air.com.wuba.bangbang.main.ganji.main.activity.GanJiMainActivity;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;
import air.com.wuba.bangbang.utils.filter.ChineseLengthFilter;
import air.com.wuba.bangbang.utils.helper.AppEnvironment;
import com.dortefen.bangbang.uicomponents.util.KeyboardUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginCallbacks.LoginView, View.OnClickListener,
		IMActionSheetDialog.ActionSheetListener {

	public static boolean aHasKickOut;

	@BindView(R.id.login_account_edit)
     EditText mAccountEdit;
	@BindView(R.id.login_password_edit)
	 EditText mPasswordEdit;
	@BindView(R.id.login_login_button)
	 Button mLoginButton;

    @BindView(R.id.login_iv_clear_all_name)
	ImageView mCleanButton;

    @BindView(R.id.login_iv_clear_all_password)
	ImageView mCleanPasButton;

	/**
	 * Filled when the history arrow is tapped. onItemSelected reads it by position, so it must
	 * stay the same array whose list the dialog was built from.
	 */
	private String[] historyAccounts;
	/**
	 * -1 means nothing pending, 0 means the account-history sheet is open and 3 means
	 * forgot-password was chosen. onItemSelected acts only on 0.
	 */
	private int pendingAction = -1;
	private final int restartQuiteCode = 1;
	private final int loginInvalidCode = 2;
	private boolean accountEdited = false;
	/**
	 * Changed only by setLoginButtonState. While it is true, dispatchTouchEvent stops every touch,
	 * including taps on the login button.
	 */
	private Boolean touchBlocked = false;

	@Override
	protected BasePresenter createPresenter() {
		return createLoginPresenter();
	}

	protected LoginPresenter createLoginPresenter() {
		return new LoginPresenter(this, mContext);
	}

	@Override
	protected String getEventOperateType() {
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		qiu.niorgai.StatusBarCompat.translucentStatusBar(this);

		handleLaunchExtras();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected int setLayout() {
		return R.layout.bangbang_login;
	}

	private void handleLaunchExtras() {
		// Resets the shared merge-dialog flag each time this screen is created.
		App.sAnonymousMergeDialogShown = false;

		String extra = getIntent().getStringExtra("loginFrom");

		SharedPrefs prefs = SharedPrefs.getInstance(mContext);

		String token = prefs.getString("");
		if (extra != null) {
			// "restartLoginQuite" (sent by LaunchActivity when no user was saved) only removes a
			// stored token. "restartLoginHasPressed" marks the screen busy, then either logs in
			// with the token or blocks touches and starts the PPU check. "loginInvalid" shows the
			// expiry toast. A null extra or any other value does nothing.
			switch (extra) {
			case "restartLoginQuite":
				if (!TextUtils.isEmpty(token)) {
					prefs.remove("");
				}
				break;
			case "restartLoginHasPressed":
				setOnBusy(true);
				if (!TextUtils.isEmpty(token)) {
					((LoginPresenter) presenter).loginGanji("", token);
				} else {
					setLoginButtonState(2);
					((LoginPresenter) presenter).checkPpu();// 获取ppu
				}
				break;
			case "loginInvalid":
				showToast(mContext.getString(R.string.auth_outofdate));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void init() {
		mHeadbar.setVisibility(View.GONE);

		UserInfo user = ((LoginPresenter) presenter).getLocalCurrentUser();
		if (user == null) {
			// A blank UserInfo stands in when nothing is saved, so the getAccount and getPassword
			// calls below do not need null checks on the user.
			user = new UserInfo();
		}

		// This text is set before the watcher is attached, so pre-filling does not set
		// accountEdited or toggle the clear button. Lines below set the button's starting state
		// instead.
		mAccountEdit.setText(user.getAccount());
		// 限制输入框输入字数为50
		ChineseLengthFilter chinesefilter = new ChineseLengthFilter(50);
		ChineseLengthFilter[] filters = { chinesefilter };
		mAccountEdit.setFilters(filters);
		// Typing makes the clear button visible, and emptying the field uses GONE. Any change,
		// including setText from the clear button or the history picker, sets accountEdited.
		mAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				accountEdited = true;
				if (s.length() > 0)
					mCleanButton.setVisibility(View.VISIBLE);
				else
					mCleanButton.setVisibility(View.GONE);
			}
		});
		mAccountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Losing focus uses INVISIBLE rather than GONE, so the button keeps its layout
				// space.
				if (arg1 == false) {// 如果失去焦点
					mCleanButton.setVisibility(View.INVISIBLE);
				} else {// 取得焦点
					if (mAccountEdit.getText().length() > 0)
						mCleanButton.setVisibility(View.VISIBLE);
				}
			}
		});

		String pwdencrypt = user.getPassword();
		if (pwdencrypt != null && pwdencrypt.length() > 0) {

			// The saved password is stored encrypted and is decrypted with the shared
			// PasswordCipher key only when it is non-empty.
			String pwd = PasswordCipher.decrypt(pwdencrypt, PasswordCipher.key);
			mPasswordEdit.setText(pwd);

		}

		// 当文本改变时，显示清空按钮
		mPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					mCleanPasButton.setVisibility(View.VISIBLE);
				else
					mCleanPasButton.setVisibility(View.GONE);
			}
		});
		mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1 == false) {// 如果失去焦点
					mCleanPasButton.setVisibility(View.INVISIBLE);
				} else {// 取得焦点
					if (mPasswordEdit.getText().length() > 0)
						mCleanPasButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// Sets the starting visibility because the watchers missed the pre-filled text. A
		// non-empty field shows its button only if the image view is focusable.
		if (TextUtils.isEmpty(mAccountEdit.getText())) {
			mCleanButton.setVisibility(View.INVISIBLE);
		} else if (mCleanButton.isFocusable()) {
			mCleanButton.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mPasswordEdit.getText())) {
			mCleanPasButton.setVisibility(View.INVISIBLE);
		} else if (mCleanPasButton.isFocusable()) {
			mCleanPasButton.setVisibility(View.VISIBLE);
		}
		// 虚线使用软件绘制
		if (Build.VERSION.SDK_INT>10) {
			// setLayerType exists only from API 11, which the SDK check above guards.
			findViewById(R.id.dashline1).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			findViewById(R.id.dashline2).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// While blocked, events are dropped without reaching any view and false is returned.
		if (touchBlocked)
			ret = false;
		else
			ret = super.dispatchTouchEvent(ev);
		return ret;
	}

	@OnClick({ R.id.login_view, R.id.login_register, R.id.login_iv_clear_all_name, R.id.login_iv_account_arrow,
			R.id.login_iv_clear_all_password, R.id.sms_login, R.id.login_login_button,
			R.id.ganji_login,
			R.id.ll_forget_pwd,
			R.id.weixinlogin, R.id.qqlogin, R.id.sinalogin })
	@Override
	public void onClick(View v) {
		// Each click is reported to WmdaAgent before the switch handles it.
		WmdaAgent.onViewClick(v);
		switch (v.getId()) {
		case R.id.login_view:
			// 清除EditText焦点并隐藏键盘
			mAccountEdit.clearFocus();
			mPasswordEdit.clearFocus();
			// Hiding the keyboard uses the decor view's window token, so it works whichever field
			// had focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			break;
		case R.id.login_register:// 切换到注册界面
			((LoginPresenter) presenter).launchRegister();

			break;
		// Clearing the account also hides the password's clear button, although the password text
		// is kept.
		case R.id.login_iv_clear_all_name:
			mAccountEdit.setText("");
			mCleanButton.setVisibility(View.INVISIBLE);
			mCleanPasButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.login_iv_account_arrow:// 同名历史记录
			// pendingAction is set before the sheet opens, so the later onItemSelected callback
			// knows to fill the fields. A null or empty history shows a toast, and no dialog
			// opens.
			pendingAction = 0;
			historyAccounts = ((LoginPresenter) presenter).getLocalUserNames();
			if (historyAccounts != null && historyAccounts.length > 0) {
				List<String> list = Arrays.asList(historyAccounts);

				IMActionSheetDialog actionSheetDialog = new IMActionSheetDialog(LoginActivity.this).create();
				actionSheetDialog.setItems(list, LoginActivity.this);
				actionSheetDialog.show();
			} else
				showToast("当前无登陆历史记录！");
			break;
		case R.id.login_iv_clear_all_password:
			mPasswordEdit.setText("");
			mCleanPasButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.sms_login: // 切换到短信登陆界面
			((LoginPresenter) presenter).launchLoginWithCloseButton();
			break;
		case R.id.login_login_button:
			// Focus is cleared first so the focus listeners hide both clear buttons before the
			// login starts.
			mAccountEdit.clearFocus();
			mPasswordEdit.clearFocus();
			KeyboardUtils.hideKeyboard(mLoginButton);
			submitLogin();
			break;
		case R.id.ganji_login:
			// Opens the shared in-app web view, passing the login page address and title as
			// extras.
			Intent intent = new Intent();
			intent.putExtra("extra_url", "https://passport.partner.example/auth_login.php?method=getToken&format=json&versio=1.0&type=token&view=wap&redirect_uri=http://app.partner.example/ganji_login&state=nbangbang_android&app_id=YOUR_APP_ID");
			intent.putExtra("extra_title", getString(R.string.ganji_login));
			intent.setClass(mContext, CommonWebView.class);
			startActivity(intent);
			break;
		// 忘记密码
		case R.id.ll_forget_pwd:
			// Recorded before the forgot-password flow starts. onItemSelected ignores this value.
			pendingAction = 3;
			((LoginPresenter) presenter).launchLoginMode20();
			break;

		case R.id.weixinlogin:// weixin
			if (AppEnvironment.isAvailable()) {
				// The three social-login cases work the same way: mark busy and start the
				// presenter's flow only when AppEnvironment reports availability, otherwise show
				// an alert notice without marking busy.
				setOnBusy(true);
				((LoginPresenter) presenter).launchLoginMode18();
			} else {
				IMNotice.makeText(this, "", IMNoticeStyle.ALERT).show();
			}
			break;

		case R.id.qqlogin:
			if (AppEnvironment.isAvailable()) {
				setOnBusy(true);
				((LoginPresenter) presenter).launchLoginMode17();
			} else {
				IMNotice.makeText(this, "", IMNoticeStyle.ALERT).show();
			}
			break;
		case R.id.sinalogin:
			if (AppEnvironment.isAvailable()) {
				setOnBusy(true);
				((LoginPresenter) presenter).launchLoginMode19();
			} else {
				IMNotice.makeText(this, "", IMNoticeStyle.ALERT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	private void setLoginButtonState(int state) {
		// 1 unblocks touches and shows the idle label, and 2 blocks touches and shows the busy
		// label. Any other value changes nothing.
		switch (state) {
		case 1:// IDLE
			touchBlocked = false;
			mLoginButton.setText(R.string.login_button_text1);
			break;
		case 2:// BUSY
			touchBlocked = true;
			mLoginButton.setText(R.string.login_button_text2);
			break;
		}
	}

	private void submitLogin() {
		// Only valid input gets past this check. The screen is then made busy before the presenter
		// call, and only onLoginFailed returns it to idle.
		if (validateInput()) {

			retractKeyBoard();

			setLoginButtonState(2);
			setOnBusy(true);
			// The text is read after the busy state is set, but touches are already blocked, so
			// the fields cannot change in between.
			String account = mAccountEdit.getText().toString();
			String password = mPasswordEdit.getText().toString();

			((LoginPresenter) presenter).loginWithAccount(LoginActivity.this, account, password);
		}
	}

	private Boolean validateInput() {
		// Earlier notices are cleared first. Only the first empty field is reported: account
		// before password, so an empty account and password show one alert.
		IMNotice.clear();
		Boolean ret = false;
		if (mAccountEdit.getText().length() == 0) {
			IMNotice.makeText(LoginActivity.this, "", IMNoticeStyle.ALERT).show();
			ret = false;
		} else if (mPasswordEdit.getText().length() == 0) {
			IMNotice.makeText(LoginActivity.this, "", IMNoticeStyle.ALERT).show();
			ret = false;
		} else
			ret = true;
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "---> onPause   <---");
		super.onPause();
	}

	@Override
	public void onLoginSuccess(String msg) {
		setOnBusy(false);
		// Saving autoLogin as true lets LaunchActivity skip this screen on the next start.
		SharedPrefs.getInstance(mContext).putBoolean("autoLogin", true);
		
		Intent intent = new Intent();
		
		// "user_wuba" opens the Wuba main screen, and any other message opens the Ganji one. The
		// "loginFinish" extra goes with either.
		intent.setClass(mContext,  msg.equals("user_wuba")? WubaMainActivity.class: GanJiMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("loginFinish", true);
		startActivity(intent);
		finish();

	}

	@Override
	public void onLoginFailed(String msg) {
		// 必须在UI线程中才能弹出Toast
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread because the presenter may call back from another thread.
				// The button goes idle first, which also unblocks touches.
				setLoginButtonState(1);
				showToast(msg);
				setOnBusy(false);
			}
		});

	}

	@Override
	public void onSmsSent() {

	}

	@Override
	public void onForgetPasswordOpened() {

	}

	@Override
	public void onItemSelected(String strItem, int position) {
		// Only the history sheet (pendingAction 0) is handled. The account is taken from
		// historyAccounts by position rather than from strItem, and its saved password comes from
		// the presenter by that name.
		switch (pendingAction) {
		case 0:
			String strItem2 = historyAccounts[position];
			String pwd = ((LoginPresenter) presenter).getLocalUserByName(strItem2);
			mAccountEdit.setText(strItem2);
			mPasswordEdit.setText(pwd);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoginReset() {

	}

	@Override
	public void onCancel2() {
	}



}
