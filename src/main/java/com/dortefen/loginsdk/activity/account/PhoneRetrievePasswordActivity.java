/*
 * Runs a password-reset screen: the user enters a registered phone number, requests an SMS code,
 * then types the code and a new password and submits. updateSubmitButtonState and
 * updateGetCodeButtonState set each button's state from the field lengths and the countingDown
 * flag. A get-code click validates the number and passes it to smsSender. A submit click validates
 * all three inputs and sends them, with tokenCode, through the shared UserCenter instance.
 * onCreate wires smsSender and thirdPartyHelper to this activity, and onDestroy detaches them and
 * unregisters the UserCenter listener.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class PhoneRetrievePasswordActivity extends LoginBaseActivity
{
	/**
	 * Length the phone field must have before the get-code button is enabled; the submit check
	 * compares against its own literal 11.
	 */
	final int phoneLength = 11;
	private final long countdownMillis = 60000L;
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	EditText newPasswordEdit;
	private ImageButton titleLeftButton;
	private Animation shakeAnimation;
	private InputMethodManager inputMethodManager;
	private SmsCountDownTimer retrieveHelper;
	CountdownLoginTask thirdPartyHelper;
	private PictureCodeLoginPresenter smsSender;

	Button getCodeButton;
	private Button submitButton;
	RequestLoadingView loadingView;
	private CheckBox showPasswordCheckBox;
	private String phoneNumber;
	private String verifyCode;
	private String newPassword;
	/**
	 * While true, updateGetCodeButtonState keeps the get-code button disabled whatever the phone
	 * length; it starts false.
	 */
	boolean countingDown = false;
	boolean verifyCodeSent;
	/**
	 * Sent with the reset request and carried across activity re-creation under the "tokencode"
	 * key.
	 */
	String tokenCode;
	public static int dialogStyle=1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionLogger.logAction(this, "loginretrieve", "pageshow",LoginConfig.clientSource);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Asks for the soft keyboard to be shown whenever the window gains focus, so typing can
		// start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.loginsdk_shake);
		smsSender = new PictureCodeLoginPresenter(this);
		thirdPartyHelper = new CountdownLoginTask();
		// Must follow the construction of both helpers, because it calls setters on them.
		registerCallbacks();
	}

	@Override
	public void initData(Bundle savedInstanceState)
	{ 
	}

	@Override
	public void initView() {

		setContentView(R.layout.loginsdk_phone_retrieve_pwd_view);

		findViewById(R.id.phone_retrieve_password_button)
				.setOnClickListener(this);

		getCodeButton = (Button)this.findViewById(R.id.get_affirm_button);
		newPasswordEdit = (EditText)this.findViewById(R.id.set_new_password);
		newPasswordEdit.setOnClickListener(this);
		phoneEdit = (EditText)this.findViewById(R.id.retrieve_phone);//注册手机号码
		verifyCodeEdit = (EditText)this.findViewById(R.id.affirm_retrieve_phone);
		getCodeButton.setOnClickListener(this);//获取验证码的按钮点击
		// setOnClickListener makes a view clickable, so this call must come after it for the
		// button to start inert until a full number is entered.
		getCodeButton.setClickable(false);
		phoneEdit.setOnClickListener(this);
		verifyCodeEdit.setOnClickListener(this);
		submitButton = (Button)this.findViewById(R.id.phone_retrieve_password_button);
		// The listeners passed here are field initializers, which already hold values because
		// fields are set when the activity object is constructed, before onCreate.
		loadingDialog = new RequestLoadingDialog(this);
		loadingDialog.setButtonListener(loadingDialogCancelListener);
		loadingDialog.setBackInterceptor(loadingDialogListener);
		loadingView = (RequestLoadingView)findViewById(R.id.request_loading);
		phoneEdit.addTextChangedListener(new RetrievePhoneTextWatcher(this));

		verifyCodeEdit.addTextChangedListener(new RetrieveCodeTextWatcher(this));

		newPasswordEdit.addTextChangedListener(new RetrievePasswordTextWatcher(this));
		showPasswordCheckBox = (CheckBox)this.findViewById(R.id.findpass_toggle);
		// Checked before the listener is attached, so setting this initial state does not fire the
		// listener.
		showPasswordCheckBox.setChecked(true);
		showPasswordCheckBox.setOnCheckedChangeListener(new RetrievePasswordVisibilityListener(this));   
		// Sets both buttons once from the current field contents so they start in a consistent
		// state.
		updateSubmitButtonState();
		updateGetCodeButtonState();   
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request 305 is acted on: this activity then reports OK to its own
		// caller with its launch intent and closes. Any other result leaves it open.
		if (resultCode == Activity.RESULT_OK && requestCode == 305)
		{
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle out)
	{
		super.onSaveInstanceState(out);
		// Guards the put against a null bundle.
		if (out != null)
		{
			out.putString("tokencode", tokenCode);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null)
		{
			// getString with a default yields "" when the key is missing or was saved as null, so
			// tokenCode is non-null after a restore.
			tokenCode = savedInstanceState.getString("tokencode", "");
		}
	}

	/**
	 * Enables submit only when the code has exactly 6 characters, the phone exactly 11 and the
	 * password at least 6. For example, phone 11, code 6 and password 5 keeps it unclickable with
	 * the grey colours. Lengths are measured on the untrimmed text, while submit reads trimmed
	 * values.
	 */
	final void updateSubmitButtonState() {
		if (verifyCodeEdit.getText().length() == 6 && phoneEdit.getText().length() == 11
				&& newPasswordEdit.getText().length() >= 6) {
			submitButton.setTextColor(Color.WHITE);
			submitButton.setClickable(true);
			int submitButtonBackgroundColor = getResources().getColor(R.color.dynamic_login_verify_color);
			submitButton.setBackgroundColor(submitButtonBackgroundColor);
		} else {
			int disableColor = getResources().getColor(R.color.unlogin_text_grey);
			submitButton.setTextColor(disableColor);
			submitButton.setClickable(false);
			int disableButtonBackgroundColor = getResources().getColor(R.color.unlogin_bg_grey);
			submitButton.setBackgroundColor(disableButtonBackgroundColor);
		}
	}

	@Override
	public void onClick(View v)
	{
		WmdaAgent.onViewClick(v);
		super.onClick(v);
		
		// Submit path: network check, then phone and code, then password. Each failure returns
		// before any request is sent.
		if (v.getId() == R.id.phone_retrieve_password_button)
		{
			ActionLogger.logAction(this, "loginretrieve", "enter",LoginConfig.clientSource);
			if (!NetUtils.isNetworkAvailable(this))
			{
				ToastUtils
						.showToast(this, R.string.net_unavailable_exception_msg);
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			phoneNumber = phoneEdit.getText().toString().trim();
			verifyCode = verifyCodeEdit.getText().toString().trim();
			if(validatePhoneAndCode(phoneNumber,verifyCode)) {
				newPassword = newPasswordEdit.getText().toString().trim();
				// When this validator returns true, the password field is focused and shaken and
				// nothing is sent.
				if(com.dortefen.loginsdk.utils.LoginValidator.validatePassword(this, newPassword)) {
					newPasswordEdit.requestFocus();
					newPasswordEdit.startAnimation(shakeAnimation);
					return;
				}

				// Reached only after the phone, the code and the password step have all let the
				// flow continue.
				submitRetrievePassword();
			}
		}else if (v.getId() == R.id.retrieve_phone){
			phoneEdit.requestFocus();
			inputMethodManager.showSoftInput(phoneEdit, 0);
		}else if (v.getId() == R.id.affirm_retrieve_phone){
			verifyCodeEdit.requestFocus();
			inputMethodManager.showSoftInput(verifyCodeEdit, 0);
		}else if (v.getId() == R.id.get_affirm_button) {
			ActionLogger.logAction(this, "loginretrieve", "getcode",
					LoginConfig.clientSource);
			if (!NetUtils.isNetworkAvailable(this)) {
				ToastUtils
						.showToast(this, R.string.net_unavailable_exception_msg);
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			phoneNumber = phoneEdit.getText().toString().trim();
			// On a valid number, smsSender's existing subscriptions are cleared before the new
			// send, so earlier requests are dropped first.
			if(checkPhone(phoneNumber))
			{
				NetUtils.hideKeyboard(PhoneRetrievePasswordActivity.this);
				smsSender.clearSubscriptions();
				smsSender.login(phoneNumber, "4");
			}
			
		}else if (v.getId() == R.id.set_new_password) {
			newPasswordEdit.requestFocus();
			inputMethodManager.showSoftInput(newPasswordEdit, 0);
		} else if (v.getId() == R.id.title_left_btn) {
			ActionLogger.logAction(this, "loginretrieve", "goback",LoginConfig.clientSource);
			// Reports the page as cancelled to LoginDispatcher with code 7; the activity itself is
			// not finished here.
			LoginDispatcher.notifyCallback(7, false,
					"取消操作");
		}

	}

	/**
	 * Points both helpers at this activity and installs their result callbacks; onDestroy clears
	 * the targets again.
	 */
	private void registerCallbacks() {
		smsSender.setTarget(this);
		smsSender.setCallback(new RetrievePasswordSmsCallback(this));
		thirdPartyHelper.setTarget(this);
		thirdPartyHelper.setCountdownListener(new RetrievePasswordCountdownCallback(this));
	}

	/**
	 * 根据倒计时状态和输入的手机号长度更新获取验证码按钮的状态
	 */
	final void updateGetCodeButtonState() {
		if (countingDown)
		{
			getCodeButton.setEnabled(false);
			getCodeButton.setClickable(false);
		}else
		{
			if (phoneEdit.getText().length() == phoneLength)
			{
				getCodeButton.setEnabled(true);
				getCodeButton.setClickable(true);
			} else
			{
				getCodeButton.setEnabled(false);
				getCodeButton.setClickable(false);
			}
		}

		// This second pass repeats the clickable state and applies the matching text colour. The
		// net effect is that the button is enabled, clickable and coloured with the verify colour
		// only when not counting down and the phone field holds exactly 11 characters. With 10
		// characters it is disabled and uses the unlogged colour.
		if (countingDown)
		{
			getCodeButton.setClickable(false);
			int disableVerifyButtonColor=getResources().getColor(R.color.dynamic_unlog_verify_color);
			getCodeButton.setTextColor(disableVerifyButtonColor);
		}else
		{
			if (phoneEdit.getText().length() == phoneLength)
			{
				getCodeButton.setClickable(true);
				int getCodeButtonColor = getResources().getColor(R.color.dynamic_login_verify_color);
				getCodeButton.setTextColor(getCodeButtonColor);
			} else
			{
				getCodeButton.setClickable(false);
				int disableVerifyButtonColor=getResources().getColor(R.color.dynamic_unlog_verify_color);
				getCodeButton.setTextColor(disableVerifyButtonColor);
			}
		}
	}

	private void submitRetrievePassword() {

		loadingView.showLoading("请求中...");
		// The listener is registered before the request is issued, so it is in place when the
		// result comes back.
		UserCenter.getInstance(this).addListener(userCenterCallback);
		UserCenter.getInstance(this).resetPassword(phoneNumber, newPassword, verifyCode,tokenCode);
	}

	/**
	 * The same instance is passed to addListener and removeListener; a new instance would not
	 * match on removal.
	 */
	UserCenter.RequestListener userCenterCallback = new ResetPasswordResultCallback(this);

	private boolean checkPhone(String phoneNumber) {
		String alerts = null;

		// The empty check runs before the format check, so an empty field gets its own message. On
		// failure the field is focused, shaken and toasted, and the method returns false.
		if (TextUtils.isEmpty(phoneNumber)) {
			alerts = "请输入已注册的手机号";
		} else if (!LoginValidator.isPhoneNumber(phoneNumber)) {
			alerts = "手机号码有误";
		}
		if(alerts != null) {
			phoneEdit.requestFocus();
			phoneEdit.startAnimation(shakeAnimation);
			Toast.makeText(this, alerts, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}
	/**
	 * Phone errors take precedence: the code is examined only when the number passes, and here the
	 * code is checked only for emptiness. Its length is enforced by the submit button state.
	 */
	private boolean validatePhoneAndCode(String phoneNumber, String verifyCode) {
		String alerts = null;

		if (TextUtils.isEmpty(phoneNumber)) {
			alerts = "请输入已注册的手机号";
		} else if (!LoginValidator.isPhoneNumber(phoneNumber)) {
			alerts = "手机号码有误";
		}
		if(alerts != null) {
			phoneEdit.requestFocus();
			phoneEdit.startAnimation(shakeAnimation);
			Toast.makeText(this, alerts, Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(verifyCode))
			{
				alerts = "请输入验证码";
			}
			 
			if(alerts != null) {
				verifyCodeEdit.requestFocus();
				verifyCodeEdit.startAnimation(shakeAnimation);
				Toast.makeText(this, alerts, Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}

		return false;
	}

	private boolean validatePasswords(String newPassword, String confirmPassword) {
		String alerts = null;

		try {
			if (TextUtils.isEmpty(newPassword)) {
				alerts = getString(R.string.reg_check_format_6);
			} else if (!newPassword.matches("^(.){6,16}$")) {
				alerts = getString(R.string.login_check_4);
			}

			if(alerts != null) {
				newPasswordEdit.requestFocus();
				newPasswordEdit.startAnimation(shakeAnimation);
				Toast.makeText(this, alerts, Toast.LENGTH_SHORT).show();
				return false;
			}

			if (TextUtils.isEmpty(confirmPassword) || !newPassword.equals(confirmPassword)) {
				alerts = "两次输入密码不一致，请重新输入！";
			}

			if (alerts != null) {
				loadingDialog.showResult(
						dialogStyle,
						alerts,
						"确定");
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Created in initView and dismissed in onDestroy if it is still showing.
	 */
	RequestLoadingDialog loadingDialog;

	private RequestLoadingDialog.BackInterceptor loadingDialogListener = new RetrievePasswordLoadingCancelListener(this);

	private RequestLoadingDialog.DialogButtonListener loadingDialogCancelListener = new RetrievePasswordLoadingStateListener(this);

	@Override
	public void bindEvents() {
		// The title bar's left button gets its own back listener here instead of this activity's
		// onClick.
		titleLeftButton = getPageFragment().leftButton;
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new RetrievePasswordBackClickListener(this));
		getPageFragment().titleText.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData() {
		getPageFragment().titleText.setText("找回密码");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * context must be an Activity, since it is cast in order to start for result. The result
	 * returns to that activity's onActivityResult under requestCode.
	 */
	public static void start(Context context, int requestCode) {
		Intent intent = new Intent(context, PhoneRetrievePasswordActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (smsSender != null) {
			smsSender.clearTarget();
		}

		if (thirdPartyHelper != null) {
			thirdPartyHelper.clearTarget();
		}

		// Unregisters from the shared UserCenter so it no longer holds this activity's callback.
		UserCenter.getInstance(this).removeListener(userCenterCallback);
	}

}
