/*
 * Screen for logging in with a phone number and an SMS verification code. The send button
 * validates the phone and asks PictureCodeLoginPresenter for a code; SmsSendCallback stores the
 * returned sign in tokenCode and starts a 60 s countdown, whose ticks SmsCountdownCallback writes
 * onto the button while smsSent blocks resending. The login button validates both fields and posts
 * MSG_LOGIN to DynamicLoginHandler, which checks them again and calls doLogin;
 * UserCenterLoginCallback then handles the result. The title bar, back key and bind-result path
 * decide how the host activity closes and what result it returns.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.login.helper.LoginArgs;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class PhoneDynamicLoginFragment extends Fragment implements View.OnClickListener, PhoneDynamicLoginActivity.BackHandler, UserAccountFragmentActivity.BackHandler {

    private static final int MSG_LOGIN = 111;

    /**
     * Static, so one value is shared by every instance; it is only read, in onCreateView, to
     * decide whether to preload the saved user phone.
     */
    private static boolean fillSavedPhone = true;


    /**
     * Handles MSG_LOGIN and MSG_FOCUS_PHONE by working directly on this fragment's package-visible
     * fields and methods, so those members must stay visible within the package.
     */
    private SafeHandler handler = new DynamicLoginHandler(this);

    /**
     * Added to UserCenter in doLogin; each of its result callbacks and onDestroy remove it again.
     */
    UserCenter.RequestListener userCenterCallback = new UserCenterLoginCallback(this);
    private static final int MSG_FOCUS_PHONE = 112;

    final int phoneLength = 11;

    EditText phoneEdit;
    EditText codeEdit;

    Button loginButton;
    Button sendCodeButton;


    private RequestLoadingView loadingView;
    InputMethodManager inputMethodManager;// 管理键盘
    /**
     * 是否展示取消按钮
     */
    protected boolean closeEnabled;
    /**
     * 是否展示注册按钮
     */
    protected boolean loginRegisterEnabled;
    protected boolean bindFlag = true;

    private String deviceKey;
    private String previousPage;
    private Animation shakeAnimation;


    RequestLoadingDialog loadingDialog;

    private PictureCodeLoginPresenter smsLoginManager;
    /**
     * Drives the resend countdown; created in onCreate and wired in registerCallbacks, its ticks
     * go to SmsCountdownCallback.
     */
    CountdownLoginTask smsCountdown;

    private String cachedPhone;

    private String cachedCode;
    private SmsCountDownTimer helper;

    private final long countdownMillis = 1000 * 60;

    private static final long DELAY_MILLIS = 300;

    String phoneNumber, verifyCode;
    /**
     * Sign returned with a sent SMS code; loginPhone receives it, and it survives state saves
     * under the key tokencode. Empty until a code has been sent.
     */
    String tokenCode = "";
    /**
     * True while the resend countdown runs; updateSendCodeButton keeps the send button disabled
     * whenever it is set.
     */
    boolean smsSent = false;

    /**
     * Looked up by the same view id as loadingView; its state decides what the back-key handlers
     * consume.
     */
    RequestLoadingView loadingStateView;
    /**
     * Timer returned by LoginDispatcher.finishWithDelay after a successful login; onDestroy
     * cancels it.
     */
    CountDownTimer autoLoginTimer;
    private boolean verifying = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are built here because onCreateView, which runs after onCreate, wires them
        // in registerCallbacks.
        smsLoginManager = new PictureCodeLoginPresenter(getActivity());
        smsCountdown = new CountdownLoginTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loginsdk_phone_dynamic_login_view, container, false);
        // These fields read the same bundle, so getArguments must not be null here or this throws.
        ActionLogger.logAction(getActivity(), "loginmobile", "pageshow", LoginConfig.clientSource);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        Bundle bundle = getArguments();
        closeEnabled = bundle.getBoolean("com.dortefen:loginsdk:is_close_enable");
        loginRegisterEnabled = bundle.getBoolean("com.dortefen:loginsdk:is_login_register_enable");
        previousPage = bundle.getString("from_login");
        // The input fields and buttons live in the stub layout and are looked up on contain, while
        // title-bar views come from the root view v.
        View contain = ((ViewStub) v.findViewById(R.id.phone_dynamic_login_stub)).inflate();
        loginButton = (Button) contain.findViewById(R.id.phone_dynamic_password_button);
        loginButton.setOnClickListener(this);

        sendCodeButton = (Button) contain.findViewById(R.id.get_affirm_button);
        codeEdit = (EditText) contain.findViewById(R.id.affirm_dynamic_phone);
        sendCodeButton.setOnClickListener(this);
        phoneEdit = (EditText) contain.findViewById(R.id.dynamic_phone);
        phoneEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        // Both buttons start inactive; the send button is evaluated again by updateSendCodeButton
        // at the end of this method.
        sendCodeButton.setClickable(false);
        sendCodeButton.setEnabled(false);
        loginButton.setClickable(false);
        ImageButton backBtn = (ImageButton) v.findViewById(R.id.title_left_btn);
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setVisibility(View.VISIBLE);
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setButtonListener(loadingDialogListener);
        loadingDialog.setBackInterceptor(loadingDialogCancelListener);
        loadingView = (RequestLoadingView) v.findViewById(R.id.request_loading);
        backBtn.setVisibility(View.GONE);
        Button close = (Button) v.findViewById(R.id.title_left_txt_btn);
        if (closeEnabled) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.INVISIBLE);
        }
        close.setOnClickListener(this);
        tv.setText(R.string.login_user_title);
        Button rightbtn = (Button) v.findViewById(R.id.title_right_btn);
        rightbtn.setText(R.string.register_text);

        if (loginRegisterEnabled) {
            rightbtn.setVisibility(View.VISIBLE);
        } else {
            rightbtn.setVisibility(View.INVISIBLE);
        }
        rightbtn.setOnClickListener(this);

        loginButton.setText(R.string.dynamic_login_verify);

        TextView dynamicReLogin = (TextView) contain.findViewById(R.id.dynamic_relogin);

        boolean accountLoginEnable = bundle.getBoolean("com.dortefen:loginsdk:is_account_login_switch_enable");
        if (accountLoginEnable) {
            dynamicReLogin.setVisibility(View.VISIBLE);
            dynamicReLogin.setOnClickListener(this);
        }


        // This runs before the text watchers are attached, so it triggers neither of them; the
        // remembered phone set a few lines below then replaces this text.
        if (fillSavedPhone) {
            String phone = LoginPrefs.getUserPhone();
            if (phone == null || "".equals(phone)) {
                phone = "";
            }
            phoneEdit.setText(phone);
        }

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        codeEdit.addTextChangedListener(new CodeTextWatcher(this));

        String userPhone = LoginPrefs.getRememberUserPhone();
        if (TextUtils.isEmpty(userPhone)) {
            userPhone = "";
        }
        // Runs after PhoneTextWatcher is attached, so the watcher sees this text; the field ends
        // up holding the remembered phone or an empty string.
        phoneEdit.setText(userPhone);
        phoneEdit.requestFocus();
        // Enables sending at once when the prefilled phone already has 11 characters.
        updateSendCodeButton();

        // Needs the send button and fields found above, since the callbacks it attaches write to
        // them.
        registerCallbacks();

        loadingStateView = (RequestLoadingView) v.findViewById(R.id.request_loading);
        loadingStateView.setOnButClickListener(null);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Keeps the SMS sign across activity recreation, so a code sent before it can still be
            // used by doLogin.
            outState.putString("tokencode", tokenCode);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to an empty string when the key is absent.
            tokenCode = savedInstanceState.getString("tokencode", "");
        }
    }

    /**
     * Login is enabled only when the code has exactly 6 characters and the phone exactly 11:
     * 123456 with an 11-digit phone enables it, while a 10-digit phone or a 5-digit code disables
     * it. Only lengths are checked; content is left to validatePhoneAndCode.
     */
    final void updateLoginButton() {
        if (codeEdit.getText().length() == 6 && phoneEdit.getText().length() == 11) {
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
        } else {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
        }
    }

    /**
     * Sends phoneNumber, verifyCode and tokenCode as the caller last set them; the listener is
     * added before loginPhone is called, and the loading view stays up until
     * UserCenterLoginCallback resets it on failure.
     */
    final void doLogin() {
        loadingStateView.showLoading(getString(R.string.login_wait_alert));
        // 登录操作
        UserCenter.getInstance(getActivity()).addListener(userCenterCallback);
        UserCenter.getInstance(getActivity()).loginPhone(phoneNumber, verifyCode, tokenCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deviceKey = DeviceUtils.getAppSetting(getActivity());
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);// 抖动的动画
        // Click handlers and DynamicLoginHandler use this manager, so it is only available once
        // this callback has run, after onCreateView.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);// 键盘管理器
    }

    @Override
    public void onResume() {
        // The resume, pause, hidden and visibility hooks all report to the analytics agent before
        // the base call.
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (view.getId() == R.id.phone_dynamic_password_button) {
            ActionLogger.logAction(getActivity(), "loginmobile", "enter", LoginConfig.clientSource);
            // When offline, a tap only shows a toast and returns, so no login message is queued.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            phoneNumber = phoneEdit.getText().toString().trim();// 验证手机号码
            verifyCode = codeEdit.getText().toString().trim();

            if (validatePhoneAndCode(phoneNumber, verifyCode)) {
                // Login does not start here; after 300 ms DynamicLoginHandler re-reads and
                // re-checks both fields before calling doLogin.
                handler.sendEmptyMessageDelayed(MSG_LOGIN, DELAY_MILLIS);
            }
        } else if (view.getId() == R.id.dynamic_phone) {
            phoneEdit.requestFocus();
            inputMethodManager.showSoftInput(phoneEdit, 0);
        } else if (view.getId() == R.id.affirm_dynamic_phone) {
            codeEdit.requestFocus();
            inputMethodManager.showSoftInput(codeEdit, 0);
        } else if (view.getId() == R.id.get_affirm_button) {
            ActionLogger.logAction(getActivity(), "loginmobile", "getcode", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            phoneNumber = phoneEdit.getText().toString().trim();
            // When the input contains *, checkPhone replaces phoneNumber with the saved phone, and
            // that replaced value is what gets sent; earlier subscriptions are cleared first.
            if (checkPhone(phoneNumber)) {
                smsLoginManager.clearSubscriptions();
                smsLoginManager.login(phoneNumber, "0");
            }
        } else if (view.getId() == R.id.title_left_txt_btn) {
            // Reports the cancel for the request carried by the activity intent, then finishes the
            // activity.
            LoginDispatcher.onLoginCancelled("手机号登录取消", LoginDispatcher.requestFromIntent(getActivity().getIntent()));
            ActionLogger.logAction(getActivity(), "loginmobile", "close", LoginConfig.clientSource);
            getActivity().finish();
            ActivityNavigator.closeActivity(getActivity());

        } else if (view.getId() == R.id.title_left_btn) {
            ActionLogger.logAction(getActivity(), "loginmobile", "close", LoginConfig.clientSource);
            // For this caller, finishWithBindResult runs and the code still falls through to
            // onBackPressed below; the other two callers finish with RESULT_CANCELED and return
            // early.
            if (previousPage != null && previousPage.equals("com.dortefen.activity.webactivity.SingleLinkedActivity")) {
                finishWithBindResult();
            } else if (previousPage != null && (previousPage.equals(UserAccountFragmentActivity.activityTag) || previousPage.equals("HomePublishFragment"))) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                ActivityNavigator.closeActivity(getActivity());
                return;
            }
            getActivity().onBackPressed();
            // 收起键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } else if (view.getId() == R.id.title_right_btn) {
            ActionLogger.logAction(getActivity(), "loginmobile", "register", LoginConfig.clientSource);
            // 调用login的前提是getActivity()已经是UserAccountActivity类型了
            ((UserAccountFragmentActivity) getActivity()).switchPage("register");
        } else if (view.getId() == R.id.dynamic_relogin) {
            ActionLogger.logAction(getActivity(), "loginmobile", "account", LoginConfig.clientSource);
            switchToAccountLogin();

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private RequestLoadingDialog.DialogButtonListener loadingDialogListener = new LoadingDialogCallback(this);

    private RequestLoadingDialog.BackInterceptor loadingDialogCancelListener = new LoadingDialogCancelCallback(this);

    /**
     * Points the presenter and the countdown at this fragment and attaches the SMS callbacks;
     * onDestroyView clears both targets again.
     */
    private void registerCallbacks() {
        smsLoginManager.setTarget(this);
        smsLoginManager.setCallback(new SmsSendCallback(this));
        smsCountdown.setTarget(this);

        smsCountdown.setCountdownListener(new SmsCountdownCallback(this));
    }

    /**
     * smsSent wins over length: during a countdown the button stays disabled even with 11
     * characters. Otherwise it is enabled only for exactly 11 characters, so 10 or 12 characters
     * disable it.
     */
    final void updateSendCodeButton() {
        if (smsSent) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setClickable(false);
        } else if (phoneEdit.getText().length() == 11) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setClickable(false);
        }

    }

    private void switchToAccountLogin() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        LoginFragment fragment = new LoginFragment();
        // The account-login screen gets the same arguments bundle, so it reads the same close,
        // register and switch flags.
        fragment.setArguments(getArguments());
        fragmentTransaction.setCustomAnimations(R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out, R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out);
        fragmentTransaction.replace(R.id.container, fragment);
        // The back-stack entry lets the back key return to this screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * A Loading or Error state is reset and the press consumed; otherwise the SingleLinkedActivity
     * caller gets the bind result and the press is consumed, and in any other case false lets the
     * host handle back.
     */
    @Override
    public boolean consumeBackPress() {
        boolean consume = true;
        RequestLoadingView.State state = loadingStateView.getState();
        if (state == RequestLoadingView.State.Loading) {
            loadingStateView.reset();
        } else if (state == RequestLoadingView.State.Error) {
            loadingStateView.reset();
        } else if (previousPage != null && previousPage.equals("com.dortefen.activity.webactivity.SingleLinkedActivity")) {
            finishWithBindResult();
        } else {
            consume = false;
        }
        return consume;
    }

    /**
     * finishWithBindResult runs on every call, before the state check; it finishes the activity
     * only for a PHONE bind type. A Loading or Error state is then reset and the press consumed,
     * otherwise false is returned.
     */
    @Override
    public boolean handleBack() {
        boolean consume = true;
        RequestLoadingView.State state = loadingStateView.getState();
        finishWithBindResult();
        if (state == RequestLoadingView.State.Loading) {
            loadingStateView.reset();
        } else if (state == RequestLoadingView.State.Error) {
            loadingStateView.reset();
        } else {
            consume = false;
        }
        return consume;
    }

    /**
     * Input containing * skips validation and sets phoneNumber to the saved user phone; empty or
     * malformed input focuses and shakes phoneEdit, shows a toast and returns false.
     */
    private boolean checkPhone(final String phone) {
        String error = null;
        if (phone.contains("*")) {
            phoneNumber = LoginPrefs.getUserPhone();
        } else if (TextUtils.isEmpty(phone)) {
            error = "请输入手机号";
        } else if (!LoginValidator.isPhoneNumber(phone)) {
            error = "请输入正确的手机号";
        }
        if (error != null) {
            phoneEdit.requestFocus();
            phoneEdit.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Applies the same phone rules as checkPhone and checks the code only when the phone passes;
     * an empty code focuses and shakes codeEdit instead. The code's length is not checked here.
     */
    final boolean validatePhoneAndCode(final String phone, final String code) {
        String error = null;
        if (phone.contains("*")) {
            phoneNumber = LoginPrefs.getUserPhone();
        } else if (TextUtils.isEmpty(phone)) {
            error = "请输入手机号";
        } else if (!LoginValidator.isPhoneNumber(phone)) {
            error = "请输入正确的手机号";
        }
        if (error != null) {
            phoneEdit.requestFocus();
            phoneEdit.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(code)) {
                error = "请输入验证码";
            }
            if (error != null) {
                codeEdit.requestFocus();
                codeEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the login listener and stops any delayed finish started after a successful
        // login.
        UserCenter.getInstance(getActivity().getApplicationContext()).removeListener(userCenterCallback);
        if (autoLoginTimer != null) {
            autoLoginTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (smsLoginManager != null) {
            // Detaches the presenter and countdown from this fragment when its views go away;
            // registerCallbacks attaches them again on the next onCreateView.
            smsLoginManager.clearTarget();
        }
        if (smsCountdown != null) {
            smsCountdown.clearTarget();
        }
    }

    private void finishWithBindResult() {
        Intent intent = getActivity().getIntent();
        // bindFlag comes from the bundle's auto-back setting. Only a PHONE type finishes the
        // activity, returning RESULT_OK with the bundle and TEL_BIND put back on its intent; any
        // other type leaves it open.
        Bundle pBundle = intent.getBundleExtra("bind_data_bean");
        bindFlag = LoginArgs.isAutoBack(pBundle);

        String type = LoginArgs.getType(pBundle);
        if (!TextUtils.isEmpty(type) && type.equals("PHONE")) {
            // 0 when the phone is already bound, otherwise 1
            int telBind = LoginPrefs.isBindTel() ? 0 : 1;
            getActivity().getIntent().putExtra("bind_data_bean", pBundle);
            getActivity().getIntent().putExtra("TEL_BIND", telBind);
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            getActivity().finish();

        }

    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
