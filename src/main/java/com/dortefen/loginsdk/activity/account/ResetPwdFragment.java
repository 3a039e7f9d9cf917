/*
 * Shows one password box for the password-protection reset flow, submits it through
 * PassportApi.removeWarn, and logs the user in on success. newInstance packs mobile, user id, warn
 * key, mobile code and user name into the arguments; onCreateView reads them back and turns each
 * missing one into an empty string. onClick starts LoginTask, whose onPostExecute hands a
 * successful result to UserCenter at most once, guarded by loginPending. Back presses and
 * onDestroy cancel a running task, and onDestroy reports an exception to UserCenter when no
 * success was handed over.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.ActivityUtils;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.utils.LoginValidator;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ResetPwdFragment extends Fragment implements View.OnClickListener, UserAccountFragmentActivity.BackHandler {

	private String userName;
	private String password;
	private String userId;
	private String warnKey;
	EditText passwordInput;
	private Button loginButton;
	private String token;
	private String mobile;
	private String mobileCode;
	private RequestLoadingView loadingView;

	private InputMethodManager imm;
	private LoginTask loginTask;

	/**
	 * Starts true and is cleared only after handleLoginSuccess runs, so UserCenter hears of a
	 * success at most once, and onDestroy calls onException only when no success was handed over.
	 */
	private boolean loginPending = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// imm is fetched again here although onCreateView already set it; onClick needs it to hide
		// the keyboard.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

    /**
     * 重置密码，即密码安全保护功能
     */
    public static ResetPwdFragment newInstance(String mobile, String userid,
                                               String warnkey, String mobilecode, String username) {
        ResetPwdFragment fragment = new ResetPwdFragment();
        Bundle bundle = new Bundle();

        bundle.putString("mobile", mobile);
        bundle.putString("userid", userid);
        bundle.putString("warnkey", warnkey);
        bundle.putString("mobilecode", mobilecode);
        bundle.putString("username", username);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.loginsdk_account_login_resetpwd_safeguard, container,
				false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open when the page appears, so the user can type the password
		// straight away.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		passwordInput = (EditText) view.findViewById(R.id.reset_resetpwd_password);
		loginButton = (Button) view.findViewById(R.id.resetpwd_login_button);
		loginButton.setOnClickListener(this);
		// Starts unclickable; updateLoginButton below then sets the real state from the current
		// text length.
		loginButton.setClickable(false);

		TextView loginTitle = (TextView) view.findViewById(R.id.title);
		loginTitle.setVisibility(View.VISIBLE);
		Button loginTitleLeft = (Button) view.findViewById(R.id.title_left_txt_btn);
		loginTitleLeft.setVisibility(View.VISIBLE);
		loginTitleLeft.setOnClickListener(this);
		loginTitle.setText("登录");

        updateLoginButton();

        loadingView = (RequestLoadingView) view.findViewById(R.id.resetpwd_request_loading);
        loadingView.setOnButClickListener(null);

        passwordInput.addTextChangedListener(new LoginButtonStateWatcher(this));

        CheckBox showPasswordCheckBox = (CheckBox) view.findViewById(R.id.login_pass_toggle);
        //显示密码切换
        showPasswordCheckBox.setChecked(true);
        // The toggle starts checked, so the password starts as plain text; this must agree with
        // ResetPwdPasswordToggleListener, where checked means visible.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        showPasswordCheckBox.setOnCheckedChangeListener(new ResetPwdPasswordToggleListener(this));

        // 判断传过来的参数，读取用户的用户名，usrId，mobile 等
        if (getArguments() != null) {
            token = getArguments().getString("token");
            userId = getArguments().getString("userid");
            warnKey = getArguments().getString("warnkey");
            mobile = getArguments().getString("mobile");
            mobileCode = getArguments().getString("mobilecode");

            userName = getArguments().getString("username");
        }

        if (token == null) {
            token = "";
        }

        if (userId == null) {
            userId = "";
        }

        // Logged before defaulting, so this can print null.
        SdkLogger.logTagged("ResetPWDFragment", "mWarnkey = " + warnKey);
        if (warnKey == null) {
            warnKey = "";
        }

        if (mobile == null) {
            mobile = "";
        }

        if (mobileCode == null) {
            mobileCode = "";
        }

        if (userName == null) {
            userName = "";
        }

		return view;
	}

    /**
     * 渲染 登录按钮，当输入的文本长度少于 6 位时，登录按钮为灰色
     */
    final void updateLoginButton() {
        // More than 5 characters means 6 or more. With "abcde" the button stays grey and
        // unclickable; with "abcdef" it gets white text on the verify colour and becomes
        // clickable.
        if (passwordInput.getText().length() > 5) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int resetColor = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(resetColor);
        } else {
            int btnColor = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(btnColor);
            loginButton.setClickable(false);
            int loginButtonColor = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(loginButtonColor);                //初始化状态为灰色，长度不足六位
        }
    }


    @Override
	public void onClick(View v) {
        WmdaAgent.onViewClick(v);

		if (v.getId() == R.id.resetpwd_login_button) {
            // With no network the click only shows a toast; nothing is read or sent.
            if (! NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Trimmed so surrounding spaces are not submitted. The field is kept for
                // handleLoginSuccess in onPostExecute.
                password = passwordInput.getText().toString().trim();

                // 密码合法且带有 warnKey 时才提交
                if (!LoginValidator.validatePassword(getContext(), password)
                        && !TextUtils.isEmpty(warnKey)) {
                    // Reached only when validatePassword returns false, the result
                    // validatePasswords treats as passing, and warnKey is non-empty; otherwise the
                    // click ends here. The five arguments become params[0] to params[4] in
                    // doInBackground, and the last one is always "".
                    loginTask = new LoginTask();
                    loginTask.execute(password, mobile, mobileCode, warnKey,
                            "");
                }
            }
		} else if (v.getId() == R.id.title_left_txt_btn) {
			// The back-title button closes this activity and then navigates home through
			// ActivityUtils.
			getActivity().finish();
            ActivityUtils.goHome(getActivity());
		}
	}

	@Override
	public boolean consumeBackPress() {
		// Back is consumed only while the loading view is in Loading, which also cancels the task,
		// or in Error, where the view is just reset. Any other state returns false and lets the
		// host handle back.
		boolean lrvs = true;
		RequestLoadingView.State currentState = loadingView.getState();

		if (currentState == RequestLoadingView.State.Loading) {
			loadingView.reset();
			cancelLoginTask();
		} else if (currentState == RequestLoadingView.State.Error) {
			loadingView.reset();
		} else {
			lrvs = false;
		}
		return lrvs;
	}

	/**
	 * Returns true only when validatePassword returns false for password1 and password2 is
	 * non-empty and equal. A true validatePassword result focuses the input; a mismatch shows a
	 * toast. Any exception also yields false.
	 */
	private boolean validatePasswords(String password1, String password2) {
		try {
			String errorMsg = null;

            if (LoginValidator.validatePassword(getContext(), password1)) {
                passwordInput.requestFocus();
            } else {
                if (TextUtils.isEmpty(password2)
                        || !password1.equals(password2)) {
                    errorMsg = "您两次输入的密码不一致，请检查";
                }

                if (errorMsg != null) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    return true;
                }
            }
		} catch (Exception e) {
		}
		return false;
	}

	public class LoginTask extends
			ConcurrentAsyncTask<String, Void, PassportCommonBean> {

		/**
		 * Set on the background thread and read in onPostExecute. When it is non-null, only the
		 * loading view reset happens.
		 */
		private Exception exception;
		private JumpFunctionActivity jumpActivity;

		@Override
		protected void onPreExecute() {
			loadingView.showLoading(getString(R.string.login_wait_alert));
		}

		@Override
		protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportResBean = null;
			try {
				// Any failure is caught and stored, and null is returned, so no exception reaches
				// the task framework.
				passportResBean = PassportApi.removeWarn(params[0], params[1],
						params[2], params[3], params[4]);
			} catch (Exception e) {
				exception = e;
                SdkLogger.logTagged("AllLoginRequest", "exception = " + exception);
			}
			return passportResBean;
		}

		@Override
		protected void onPostExecute(PassportCommonBean passportResBean) {
			// The fragment may already be detached when the task finishes, leaving no activity to
			// update.
			if (getActivity() == null) {
				return;
			}

			if (getActivity() instanceof JumpFunctionActivity) {
				jumpActivity = (JumpFunctionActivity) getActivity();
			}
			if (jumpActivity.isDestroyed()) {
				return;
			}
			// The loading view is reset before any result branch, so it clears on every path past
			// the checks above.
			loadingView.reset();

			if (exception == null) {
                if (passportResBean != null) {
                    // Code 0 counts as success only with a non-empty ppu. With code 0 and an empty
                    // ppu nothing further happens, and the page stays open.
                    if (passportResBean.getCode() == 0) {
                        SdkLogger.logDetailed("AllLoginRequest", "Login success",
                                "passportResBean = " + passportResBean.toString());


                        if (!TextUtils.isEmpty(passportResBean.getPpu())) {
                            LoginPrefs.clearOauthId();

                            if (loginPending) {
                                UserCenter.getInstance(getActivity()).handleLoginSuccess(
                                        passportResBean, userName, password);
                                loginPending = false;
                            }
                            getActivity().finish();
                        }
                    } else if (2049 <= passportResBean.getCode() &&
                            2304 >= passportResBean.getCode()) {
                        // Codes 2049 to 2304 inclusive open UserDangerWebviewActivity with the
                        // title and URL from the response. Every other non-zero code toasts the
                        // server message.
                        UserDangerWebviewActivity.start(getActivity(), passportResBean.getTitle(), passportResBean.getUrl());
                    } else {
                        String errorMsg = passportResBean.getMsg();
                        Toast.makeText(getActivity(), errorMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                }
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The task is cancelled first, so its onPostExecute cannot run on a destroyed fragment.
		cancelLoginTask();

		if (loginPending) {
			// Reached on any destroy without a handed-over success, such as leaving early or after
			// failed attempts; the exception passed is null.
			UserCenter.getInstance(getActivity()).onException((Exception) null);
		}
	}

	private void cancelLoginTask() {
		// The isCancelled check makes a repeated call harmless. Only a task cancelled here is
		// dropped to null.
		if (loginTask != null && !loginTask.isCancelled()) {
			TaskRunner.cancel(loginTask);
			loginTask = null;
		}
	}

    /**
     * Each of the four lifecycle overrides below forwards the event to WmdaAgent before calling
     * the framework method.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
