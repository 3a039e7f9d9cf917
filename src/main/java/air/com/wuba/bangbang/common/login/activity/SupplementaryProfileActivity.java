/*
 * Shows a profile-completion screen after a third-party sign-in. The launching intent supplies the
 * platform's open id, token, display name and bind state, and a stored record with the same open
 * id may prefill the industry. Tapping the industry row opens an action sheet whose choice sets
 * both the label and mIndustryValue. The finish button needs a choice other than the prompt text;
 * it then stores the industry on the User singleton and asks HttpLoginProxy for a PPU by platform
 * type. onResponse handles the registration and PPU results, and the proxy is released in
 * onDestroy.
 */
package air.com.wuba.bangbang.common.login.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyFactory;
import air.com.wuba.bangbang.common.model.bean.common.IndustryEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.proxy.IndustryProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.LineTextView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupplementaryProfileActivity extends BaseActivity implements IActionSheetListener{

	private LineTextView mUsername;
	private LineTextView mSelectRole;
	private IMFrameLayout role_layout;
	private IMButton mLoginCompleteButton;
	private IMTextView mBindExistedAccount;
	private IMHeadBar mHeadbar;
	private ActionSheet mActionSheet;
	private IMAlert mAlert;
	private HttpLoginProxy mThirdLoginProxy;
	
	private String mName;
	private String selectorTitle;
	/**
	 * Industry titles shown as action-sheet buttons; onOtherButtonClick reads it at the tapped
	 * position.
	 */
	private String[] mIndustryOption;
	private String mOpenId;
	private String mAccessToken;
	private String mFlatType;
	private boolean isBinded;
	/**
	 * Token lifetime from the intent, defaulting to the platform's standard lifetime; while it
	 * equals that default, initView treats the sign-in as a first login.
	 */
	private Long mExpiresin;

	/**
	 * Time in milliseconds of the last accepted click; onClick drops taps that come within 1500 ms
	 * of it.
	 */
	private long mLastClick;
	private Long mUserId;
	/**
	 * Industry value sent with the login; it stays 0 until a stored record or an action-sheet
	 * choice sets it.
	 */
	private int mIndustryValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplementary_profile);
		// Views must be looked up before initView writes to them and before initListener attaches
		// handlers.
		findView();
		initView();
		initListener();
	}

	private void findView() {
		mUsername = (LineTextView) findViewById(R.id.username);
		mSelectRole = (LineTextView) findViewById(R.id.select_role);
		role_layout = (IMFrameLayout) findViewById(R.id.role_layout);
		mLoginCompleteButton = (IMButton) findViewById(R.id.login_complete_button);
		mBindExistedAccount = (IMTextView) findViewById(R.id.bind_existed_account);
		mHeadbar = (IMHeadBar) findViewById(R.id.headbar);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mLoginCompleteButton.setOnClickListener(this);
		mBindExistedAccount.setOnClickListener(this);
		role_layout.setOnClickListener(this);
		mHeadbar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
			
			@Override
			public void onBackClick(View v) {
				// Backing out closes the screen and also cancels the third-party authorization.
				finish();
				ThirdLoginUtils.cancelAuthorize();
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mIndustryOption = IndustryProxy.getIndustryString(this);
		Intent intent = getIntent();
		if (intent != null) {
			mName = intent.getStringExtra("user_name");
			mOpenId = intent.getStringExtra("open_id");
			mAccessToken = intent.getStringExtra("access_token");
			mFlatType = intent.getStringExtra("flat_type");
			isBinded = intent.getBooleanExtra("binded", false);
			// Without an expirein extra, the platform type's default lifetime is used, which makes
			// the first-login check below true.
			mExpiresin = intent.getLongExtra(
					"expirein",
					ThirdLoginUtils
							.getExpiretimeByFlat(HttpLoginProxy
									.getType(mFlatType)));

			// Finds the stored third-party record with the same open id; the break means only the
			// first match is used.
			List<ThirdLoginUserInfo> mList = ThirdLoginUtils.getThirdLoginUserList(this);
			for (int i = 0, len = mList.size(); i < len; i++) {
				if (mList.get(i).getOpenid().equals(mOpenId)) {
					IndustryEntity industryEntity = IndustryProxy
							.getEntityByValue(mList.get(i).getIndustryValue(),
									IndustryProxy.getListData(this));
					if (industryEntity != null) {
						// A value of -1 marks a record without a usable industry, so nothing is
						// restored; otherwise the label and value are restored only when the
						// intent says the account is already bound.
						if (industryEntity.getValue() != -1) {
							// 已经绑定过了，显示上次绑定的行业
							if(isBinded){
								mSelectRole.setText(industryEntity.getTitle());
								mIndustryValue = mList.get(i)
										.getIndustryValue();
							}
						}
					}
					// Example: with no expirein extra, mExpiresin equals the platform default, so
					// for any type other than 2 the label is reset to the prompt, replacing an
					// industry restored just above.
					if (mExpiresin
							.longValue() == ThirdLoginUtils
							.getExpiretimeByFlat(HttpLoginProxy
									.getType(mFlatType))
							&& HttpLoginProxy.getType(mFlatType) != 2) {
						// 第一次登录提示用户选择行业
						mSelectRole.setText(getString(R.string.please_choose));
					}
					break;
				}
			}
			if (!TextUtils.isEmpty(mName)) {
				mUsername.setText(mName);
			}
		}
		// The proxy reports back through the activity's callback handler, which delivers results
		// to onResponse.
		mThirdLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);

		if (!isBinded) {
		}
	}

	@Override
	protected void onResponse(ProxyEntity response) {
		// The busy state is cleared for every response before the action is checked.
		setOnBusy(false);
		int responseCode = response.getErrorCode();
		String action = response.getAction();
		// Registration result: the returned username and uid refresh the screen and the User
		// singleton; the casts require a String under username and a Long under uid.
		if (TextUtils.equals(response.getAction(), "third_login_register")) {
			Map<String, Object> map = (Map<String, Object>) response.getData();
			mName = (String) map.get("username");
			mUsername.setText(mName);
			mUserId = (Long) map.get("uid");
			User.getInstance().setUserName(mName);
			User.getInstance().setUid(mUserId);
		} else if (TextUtils.equals(action,
				"air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
			// Automatic login is switched off for any PPU result, whatever its code.
			User.getInstance().setIsAotuLogin(false);
			switch (responseCode) {
			// Error 100003 shows the server's text, or the generic PPU error string when the data
			// is null or converts to an empty string.
			case 100003:
				setOnBusy(false);
				String tText = "";
				Object tData = response.getData();
				if (tData != null) {
					tText = tData.toString();
				}
				if (tText.equals("")) {
					tText = getResources().getString(
							R.string.login_ppu_error);
				}
				Crouton.makeText(this, tText, Style.ALERT).show();
				setOnBusy(false);

				break;
			case 0:
				
				// Code 0 hands the successful login to the proxy built for the industry now stored
				// on User, then closes this screen.
				SpecialProxyFactory.create(User.getInstance().getIndustryID(), getProxyCallbackHandler(), SupplementaryProfileActivity.this).httpLoginSuccess(null);
				finish();
				
				break;
				
			default:
				setOnBusy(false);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Example: a tap 1000 ms after the last accepted one is ignored and leaves mLastClick
		// unchanged, while a tap 1600 ms later is handled and becomes the new reference.
		if (System.currentTimeMillis() - mLastClick > 1500) {
			mLastClick = System.currentTimeMillis();
		} else {
			return;
		}
		switch (v.getId()) {
		case R.id.role_layout:
			Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_SELECT_INDUSTRY);
			if(null != mSelectRole){
				// The current label becomes the sheet's selector title, so it shows either the
				// prompt text or the industry already chosen.
				selectorTitle = mSelectRole.getText().toString();
			}
			mActionSheet = ActionSheet.createBuilder(this,
					getSupportFragmentManager()).setCancelButtonTitle("取消")
					.setOtherButtonTitles(mIndustryOption)
					.setCancelableOnTouchOutside(true)
					.setSelectorTitle(selectorTitle)
					.setListener(this).show();
			break;
		case R.id.login_complete_button:
			Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_FINISH_BTN);
			// If the prompt text is still showing, no industry was chosen, so the login is not
			// started and an alert is shown instead.
			if (!TextUtils.equals(mSelectRole.getText().toString(),
					getString(R.string.please_choose))) {
				setOnBusy(true);
				User.getInstance().setIndustryID(mIndustryValue);
				mThirdLoginProxy.getPPUWithoutPassword(HttpLoginProxy.getType(mFlatType));
				// The screen stays until onResponse, which closes it once the login succeeds.
			} else {
				Crouton.makeText(this, getString(R.string.please_choose),
						Style.ALERT).show();
			}
			break;
		case R.id.bind_existed_account:
			Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_BIND58ACCOUNT);
			Logger.trace(CommonReportLogData.LOGIN3RD_ADDINFO_BINDED);
			IMAlert.Builder builder = new IMAlert.Builder(this);
			String msg = getString(R.string.user_exist_qq_cannot_bind);
			// The message uses the default resource and is switched only for the "wechat" and
			// "sina" flat types.
			if(TextUtils.equals(mFlatType, "wechat")){
				msg = getString(R.string.user_exist_weixin_cannot_bind);
			}else if(TextUtils.equals(mFlatType, "sina")){
				msg = getString(R.string.user_exist_sina_cannot_bind);
			}
			// The alert only informs the user; its single button dismisses it if it is still
			// showing.
			mAlert = builder.setEditable(false).setTitle(msg)
					.setNegativeButton(getString(R.string.ok), new IMAlert.IOnClickListener(){

						@Override
						public void onClick(View dialog, int which) {
							if(null != mAlert && mAlert.isShowing()){
								mAlert.dismiss();
							}
						}
						
					}).create();
			if(null != mAlert && !mAlert.isShowing()){
				mAlert.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss(Fragment actionSheet, boolean isCancel) {
		// 点击取消
		mActionSheet.dismiss();

	}

	@Override
	public void onOtherButtonClick(Fragment actionSheet, int index) {
		// index is the tapped button's position, so it must line up with mIndustryOption; the
		// stored value comes from looking up the title in the industry list, not from the index.
		String tIndustry = mIndustryOption[index];
		mSelectRole.setText(tIndustry);
		ArrayList<IndustryEntity> mList = IndustryProxy
				.getListData(this);		
		mIndustryValue = IndustryProxy.getIndex(tIndustry, mList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the login proxy; the null check covers a destroy that happens before initView
		// created it.
		if (mThirdLoginProxy != null) {
			mThirdLoginProxy.destroy();
		}
	}

}
