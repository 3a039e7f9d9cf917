/*
 * Startup screen that picks the next screen from saved preferences. If autoLogin is false it opens
 * LoginActivity. If autoLogin is true and a ganji_token is stored, it asks LoginPresenter to log
 * in and waits for onLoginSuccess, which opens GanJiMainActivity. Otherwise it rebuilds the User
 * singleton from the saved "user" JSON and opens WubaMainActivity, or sends the user back to
 * LoginActivity when nothing was saved. The token field links init to onLoginSuccess.
 */
package air.com.wuba.bangbang.main.common.login.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.UbAnalysisLogger;
import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;
import air.com.wuba.bangbang.main.common.login.presenter.LoginPresenter;
import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks;
import air.com.wuba.bangbang.main.ganji.main.activity.GanJiMainActivity;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

public class LaunchActivity extends BaseActivity implements LoginCallbacks.LoginView {

	/**
	 * Set in init only on the autoLogin path and read again in onLoginSuccess. An empty or null
	 * value there selects WubaMainActivity.
	 */
	String token;
	
	UserInfo userInfo;

	@Override
	protected BasePresenter createPresenter() {
		return createLoginPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already true while the base class runs its own
		// setup.
		App.isLive = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setLayout() {
		return R.layout.bangbang_launch;
	}

	@Override
	protected void init() {
		mHeadbar.setVisibility(View.GONE);
		// 启动统计
		startLaunchTimer();

		// 取得当前已保存的登录状态
		boolean isLogin = SharedPrefs.getInstance(mContext).getBoolean("autoLogin", false);
		// The autoLogin flag is written as true by LoginActivity.onLoginSuccess, so it is only
		// true after an earlier successful login.
		if (isLogin) {
			qiu.niorgai.StatusBarCompat.translucentStatusBar(this);
			
			userInfo = ((LoginPresenter) presenter).getLocalCurrentUser();
			token = SharedPrefs.getInstance(mContext)
					.getString("ganji_token");
			// A stored token takes the asynchronous presenter route. Navigation then happens in
			// onLoginSuccess, and this method returns without finishing the activity.
			if(!TextUtils.isEmpty(token))
				((LoginPresenter) presenter).loginGanji("",token);
			else{
				restoreUser();
				if (isFinishing()) // restoreUser opened the login screen: no user was saved
					return;
				Intent intent = new Intent();
				intent.setClass(mContext, WubaMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		} else {

			Intent intent = new Intent();
			intent.setClass(LaunchActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();

		}

	}

	protected void restoreUser() {
		String userStr = SharedPrefs.getInstance(mContext).getString(
				"user");
		// Only an exact empty string counts as "no user". That case clears registration and
		// reopens login with the "restartLoginQuite" extra, which LoginActivity handles by
		// dropping its stored token.
		if ("".equals(userStr)) {
			unregister();
			Intent intent = new Intent();
			intent.setClass(LaunchActivity.this, LoginActivity.class);
			intent.putExtra("loginFrom", "restartLoginQuite");
			startActivity(intent);
			finish();
		} else {
			// Deserializes the saved JSON into the shared User instance before WubaMainActivity is
			// started in init.
			User.setIntsance(JsonUtils.fromJson(userStr, User.class));
		}
	}

	private void startLaunchTimer() {
		// 统计启动时间
		UbAnalysisLogger logger = UbAnalysisLogger.getInstance(this);
		// The start time is taken here, in init, so the measured launch begins once the activity's
		// setup runs.
		logger.setStartTime(System.currentTimeMillis());
		logger.getLocationClient().start();

		logger.setLastUploadTime(System.currentTimeMillis());
	}

	protected LoginPresenter createLoginPresenter() {
		return new LoginPresenter(this, mContext);
	}

	@Override
	protected String getEventOperateType() {
		return "";
	}

	@Override
	public void onLoginSuccess(String msg) {
		Intent intent = new Intent();
		
		// Reuses the token read in init. For example, with token "abc" the Ganji main screen
		// opens, and with an empty token the Wuba one does.
		intent.setClass(mContext,  TextUtils.isEmpty(token)? WubaMainActivity.class: GanJiMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onLoginFailed(String msg) {

	}

	@Override
	public void onSmsSent() {

	}

	@Override
	public void onForgetPasswordOpened() {

	}

	@Override
	public void onLoginReset() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and the task goes to the background instead of finishing this screen.
		// Every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			moveTaskToBack(true);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
