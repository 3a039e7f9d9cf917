/*
 * Final step of a password reset. The mobile number and auth code come from intent extras, and the
 * two password fields must match and pass RegexUtil.checkSecurity before FindPwdProxy.resetPwd is
 * sent. On result code 31 it posts a delayed KEY_ACTION_JUMP message to its own callback handler.
 * When that message comes back through onResponse, LoginActivity opens with the number and the
 * FROM_RESET_PWD flag. Both fields are cleared whenever the screen stops.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.proxy.FindPwdProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.ProxyFactory;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.RegexUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

/**
 * 完成重置密码
 */
public class ResetPwdActivity extends BaseActivity {
	/**
	 * Extra key put as true on the login intent so the login screen can tell it came from a reset.
	 */
	public final static String FROM_RESET_PWD = "air.com.wuba.bangbang.common.view.activity.ResetPwdActivity.from_reset_pwd";
	private IMEditText et_common_new_pwd,et_comm_confirm_pwd;
	private IMButton bt_conmmon_reset_pwd;
	private IMHeadBar headbar_findPwd;
	private String mAuthToken;
	private String mMobileNum;
	/**
	 * Action of the self-posted message that triggers the jump; KEY_TIME_JUMP delays it by 2000
	 * ms.
	 */
	private static final String KEY_ACTION_JUMP = "ResetPwdActivity.key_action_jump";
	private static final int KEY_TIME_JUMP = 2 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_reset_pwd_activity);
		initializeView();
		// Creates mProxy, the proxy field used by resetPwd, and reads the extras that every
		// request needs.
		initializeData();
		setListener();
	}

	private void initializeView() {
		headbar_findPwd = (IMHeadBar) findViewById(R.id.headbar_findPwd);
		headbar_findPwd.enableDefaultBackEvent(this);
		et_common_new_pwd = (IMEditText) findViewById(R.id.et_common_new_pwd);
		et_comm_confirm_pwd = (IMEditText) findViewById(R.id.et_comm_confirm_pwd);
		bt_conmmon_reset_pwd = (IMButton) findViewById(R.id.bt_conmmon_reset_pwd);
	}

	private void setListener() {
		bt_conmmon_reset_pwd.setOnClickListener(this);
	}

	private void initializeData() {
		mMobileNum = getIntent().getStringExtra("common_mobile_number");
		mAuthToken = getIntent().getStringExtra("common_auth_code");
		mProxy = ProxyFactory.createProxy(FindPwdProxy.class, getProxyCallbackHandler());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_conmmon_reset_pwd:
				resetPwd();
				break;
		}
	}

	/**
	 * 提交重置密码请求
	 */
	private void resetPwd() {
		AndroidUtil.hideSoftKeyboard(this);
		String newPwd = et_common_new_pwd.getText().toString();
		String confirNewPwd = et_comm_confirm_pwd.getText().toString();
		//判断两次输入密码是否一致
		if (!newPwd.equals(confirNewPwd)) {
			Crouton.makeText(this,
					getResources().getString(R.string.invalidate_new_pwd),
					Style.ALERT).show();
			return;
		} else if(!RegexUtil.checkSecurity(newPwd)) {
			Crouton.makeText(this,
					getResources().getString(R.string.newpwd_error),
					Style.ALERT).show();
			return;
		}

		// Busy stays on until a response reaches onResponse.
		setOnBusy(true);
		((FindPwdProxy) mProxy).resetPwd(mMobileNum, mAuthToken, newPwd);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Cleared for every action, including the self-posted jump message.
		setOnBusy(false);
		String action = entity.getAction();
		if (action
				.equals("air.com.wuba.bangbang.common.proxy.FindPwdProxy.action_reset_pwd")) {
			resetPwdResp(entity);
		}
		// The jump message arrives here KEY_TIME_JUMP after success. Starting LoginActivity does
		// not finish this screen.
		if (action.equals(KEY_ACTION_JUMP)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("common_mobile_number", mMobileNum);
			intent.putExtra(FROM_RESET_PWD, true);
			startActivity(intent);
		}
	}

	/**
	 * 处理重置密码请求的response
	 */
	private void resetPwdResp(ProxyEntity entity) {
		// The payload is cast to String and shown only for codes 32 to 34.
		String errMsg = (String) entity.getData();
		int errorCode = entity.getErrorCode();
		// Codes not listed produce no message, and busy has already been cleared.
		switch (errorCode) {
			case 13:
				// 手机号不存在
				Crouton.makeText(this,
						getResources().getString(R.string.common_mobile_noexist),
						Style.ALERT).show();
				break;
			case 31:
				// 成功的结果
				Crouton.makeText(this, getString(R.string.comm_resetPwd_OK),
						Style.CONFIRM).show();
				// Error code -1 and no data; only the action matters when it returns through
				// onResponse.
				ProxyEntity entityJump = new ProxyEntity(KEY_ACTION_JUMP, -1, null);
				Message msgJump = new Message();
				msgJump.obj = entityJump;
				getProxyCallbackHandler().sendMessageDelayed(msgJump,
						KEY_TIME_JUMP);
				break;
			case 32:
			case 33:
			case 34:
				Crouton.makeText(this, errMsg, Style.ALERT)
						.show();
				break;
			case 35:
			case 99:
				// 系统异常
				Crouton.makeText(
						this,
						getResources().getString(
								R.string.common_system_error), Style.ALERT)
						.show();
				break;
		}
	}

	/**
	 * 页面停止时清空EditText
	 */
	@Override
	protected void onStop() {
		super.onStop();
		et_common_new_pwd.setText("");
		et_comm_confirm_pwd.setText("");
	}
}
