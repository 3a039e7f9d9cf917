/*
 * Screen where a user who signed in through a third-party platform binds an existing local
 * account. It collects a username, a password and a chosen industry role, validates them and calls
 * HttpLoginProxy.login. The intent extras open_id, access_token, expirein and flat_type are read
 * in onCreate. The login callback shows an error on failure, while onResponse reacts to proxy
 * entities that carry the user PPU result action: it finishes the screen on code 0 and shows
 * errors or an alert otherwise.
 */
package air.com.wuba.bangbang.common.login.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.login.special.ISpecialProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyFactory;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.proxy.IndustryProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.IMAlertUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.util.HashMap;

/**
 * 第三方帐号绑定58账号
 * 
 */
public class BindNativeAccountActivity extends BaseActivity implements
		IActionSheetListener {

	/*
	 * 游客登陆的透传字段。
	 */

	private String mOpenid = "";
	/**
	 * 本地帐号输入框
	 */
	private IMEditText mUsername;
	/**
	 * 本地密码输入框
	 */
	private IMEditText mPassword;
	/**
	 * 选择角色
	 */
	private IMTextView mSelectRole;
	/**
	 * 行业信息
	 */
	private String[] mIndustryOption;
	/**
	 * Result of IndustryProxy.getIndex for the chosen role text, set when an option is picked from
	 * the action sheet.
	 */
	private int mIndustryValue;
	/**
	 * 完成按钮
	 */
	private IMButton mLoginCompleteButton;
	/**
	 * 标题栏
	 */
	private IMHeadBar mHeadbar;
	private HttpLoginProxy mLoginProxy;
	private HttpLoginProxy mThirdLoginProxy;
	private String mAccessToken;
	private long mExpiresin;
	private int mType;
	private ActionSheet mActionSheet;
	private IMImageView mCleanUserName;
	private IMImageView mCleanPassWord;
	/**
	 * Time of the last accepted tap on the complete button, used by the 1500 ms repeat guard.
	 */
	private long mLastClick = 0L;

	/**
	 * 提示弹窗点击确定后打开的链接
	 */
	String urlString;
	/**
	 * Positive alert action: opens urlString in a viewing activity when it is set. urlString is
	 * filled from the 400005/400006 response just before the alert is shown.
	 */
	IMAlertClickListener postClickListener = new IMAlertClickListener(true,
			null) {
		@Override
		public void onClick(View v, int which) {
			if (!StringUtils.isNullOrEmpty(urlString)) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW, Uri.parse(urlString));
				startActivity(intent);
			}
		}
	};

	IMAlertClickListener negaClickListener = new IMAlertClickListener(false,
			null) {
		@Override
		public void onClick(View v, int which) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_native_account);
		findView();
		initView();
		initListener();

		// Extras are read after the views and listeners are set up. A missing expirein defaults to
		// 0, and flat_type is converted to a platform type by HttpLoginProxy.getType.
		mOpenid = getIntent().getStringExtra("open_id");
		mAccessToken = getIntent().getStringExtra("access_token");
		mExpiresin = getIntent().getLongExtra("expirein", 0);
		mType = HttpLoginProxy.getType(getIntent().getStringExtra("flat_type"));

	}

	private void findView() {
		mUsername = (IMEditText) findViewById(R.id.username);
		mPassword = (IMEditText) findViewById(R.id.password);
		mSelectRole = (IMTextView) findViewById(R.id.select_role);
		mLoginCompleteButton = (IMButton) findViewById(R.id.login_complete_button);
		mHeadbar = (IMHeadBar) findViewById(R.id.headbar);
		mCleanUserName = (IMImageView) findViewById(R.id.clean_username);
		mCleanPassWord = (IMImageView) findViewById(R.id.clean_password);
	}

	private void initView() {
		mIndustryOption = IndustryProxy.getIndustryString(this);
		mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
	}

	private void initListener() {
		mSelectRole.setOnClickListener(this);
		mLoginCompleteButton.setOnClickListener(this);
		mHeadbar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				finish();
			}
		});
		mUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any edit to the username clears the password, so a password typed for one name
				// is not kept after the name changes. The clear button is shown only while the
				// field has text.
				mPassword.setText("");
				if (!TextUtils.isEmpty(s)) {
					mCleanUserName.setVisibility(View.VISIBLE);
				} else {
					mCleanUserName.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mCleanUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mUsername.getText().toString()))
					mUsername.setText("");

			}
		});
		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!TextUtils.isEmpty(s)) {
					mCleanPassWord.setVisibility(View.VISIBLE);
				} else {
					mCleanPassWord.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mCleanPassWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mPassword.getText().toString()))
					mPassword.setText("");

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_role:
			Logger.trace(CommonReportLogData.LOGIN3RD_BIND_SELECT_INDUSTRY);
            // The sheet lists the industry names loaded in initView. The chosen index comes back
            // through onOtherButtonClick, and the sheet is kept in mActionSheet so that onDismiss
            // can close it.
            mActionSheet = ActionSheet.createBuilder(this,
    				getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(mIndustryOption)
    				.setCancelableOnTouchOutside(true).setListener(this).show();
			break;

		case R.id.login_complete_button:
			// Repeat-tap guard: a tap counts only if more than 1500 ms have passed since the last
			// counted one. Taps at 10000 and 11000 ms leave the second ignored, while one at 11600
			// ms would pass. The time is recorded before validation, so a tap rejected for empty
			// fields also starts the window.
			if (System.currentTimeMillis() - mLastClick > 1500) {
				mLastClick = System.currentTimeMillis();

				String username = mUsername.getText().toString();
				String password = mPassword.getText().toString();

				// Checks run in the order username, password, role, and the first failure shows an
				// alert and stops. The role counts as unchosen while its text still equals the
				// please_choose string.
				if (TextUtils.isEmpty(username)) {
					Crouton.makeText(this,
							getString(R.string.bind_third_login_username_not_null),
							Style.ALERT).show();
					return;
				} else if (TextUtils.isEmpty(password)) {
					Crouton.makeText(this,
							getString(R.string.bind_third_login_password_not_null),
							Style.ALERT).show();
					return;
				} else if (TextUtils.equals(mSelectRole.getText().toString(),
						getString(R.string.please_choose))) {
					Crouton.makeText(this, getString(R.string.please_choose),
							Style.ALERT).show();
					return;
				}

				Logger.trace(CommonReportLogData.LOGIN3RD_BIND_FINISH_BTN);

				// onSuccess does nothing here; the only feedback from this callback is a fixed
				// username-or-password error on failure.
				mLoginProxy.login(username, password,
						new HttpLoginProxy.PLoginCallback() {

							@Override
							public void onSuccess(String code) {

							}

							@Override
							public void onFailure(String code) {
                                Crouton.makeText(BindNativeAccountActivity.this,getString(R.string.bind_third_login_username_password_error),Style.ALERT).show();
							}
						});
			}
			break;
		}

	}

	@Override
	protected void onResponse(ProxyEntity proxyEntity) {

		int responseCode = proxyEntity.getErrorCode();

		// Only entities that carry the user PPU result action are handled; any other action is
		// ignored. For those, auto-login is turned off before the result code is examined.
		if (TextUtils.equals(proxyEntity.getAction(),
				"air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
			User.getInstance().setIsAotuLogin(false);
			switch (responseCode) {
			// Success: a special proxy chosen by the user's industry ID completes the login step
			// through httpLoginSuccess, and then this screen closes.
			case 0:
				// 关闭原有实例，
				ISpecialProxy specialProxy = SpecialProxyFactory.create(User
						.getInstance().getIndustryID(),
						getProxyCallbackHandler(), this);
				specialProxy.httpLoginSuccess(null);
				finish();
				break;
			// The entity data, if present, is shown as text; when it is absent or empty, the
			// login_ppu_error string is used instead.
			case 100003:
				setOnBusy(false);
				String error = "";
				if (proxyEntity.getData() != null) {
					error = proxyEntity.getData().toString();
				}
				if (error.equals(""))
					error = getResources().getString(R.string.login_ppu_error);
				Crouton.makeText(this, error, Style.ALERT).show();
				setOnBusy(false);
				break;
				// The data is expected to be a HashMap with msg and url entries: msg becomes the
				// alert text, and url is kept for postClickListener. Without data, no alert
				// appears.
				case 400005:
				case 400006:
					setOnBusy(false);
					if (proxyEntity.getData() != null) {
						HashMap<String, Object> map = (HashMap<String, Object>) proxyEntity
								.getData();
						final String msgString = (String) map.get("msg");
						urlString = (String) map.get("url");

						IMAlertUtil.createAlert(this, msgString, null,
								getResources().getString(R.string.ok),
								getResources().getString(R.string.cancel),
								null, postClickListener, negaClickListener)
								.show();

					}
					break;
			// Any other code only clears the busy state.
			default:
				setOnBusy(false);
				break;
			}
		}

	}

	@Override
	public void onDismiss(Fragment fragment, boolean cancel) {
		// mActionSheet is assigned when the role sheet is opened, which happens before the sheet
		// can be dismissed.
		mActionSheet.dismiss();
	}

	@Override
	public void onOtherButtonClick(Fragment fragment, int index) {
		// index is a position in mIndustryOption, the same array the sheet was built from, so it
		// maps straight to the industry name.
		String obj = mIndustryOption[index];
		mSelectRole.setText(obj);
		mIndustryValue = IndustryProxy.getIndex(obj,
				IndustryProxy.getListData(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The login proxy is created in initView; this call pairs with that creation when the
		// screen is destroyed.
		if (mLoginProxy != null) {
			mLoginProxy.destroy();
		}
	}
}
