/*
 * Runs a phone registration screen: the user types a phone number, requests an SMS code, then
 * submits the code with a password and, when the SMS result asks for it, a user name. onCreate
 * reads options from the arguments and builds both presenters and the countdown task, and
 * onCreateView binds them to this fragment and to callback classes in this package that write back
 * into its package-private fields. Text watchers re-check the SMS and register buttons on each
 * edit, while isCountingDown keeps the SMS button disabled until the countdown reports zero.
 * onDestroyView detaches presenters and timer from the fragment.
 */
package com.dortefen.loginsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.login.RegisterPresenter;
import com.dortefen.loginsdk.utils.LoginValidator;
import com.dortefen.loginsdk.utils.ProtocolTextHelper;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class PhoneRegisterFragment extends Fragment implements View.OnClickListener {
    private EditText phoneEdit, smsCodeEdit, userNameEdit;
    /*package*/ EditText passwordEdit;
    private Button rightTitleButton;
    /*package*/ Button smsButton, registerButton;
    /*package*/ TextView titleText;
    /*package*/ ImageView logoImage;
    /*package*/ View extraUserNameLayout;

    /**
     * Sends the SMS code request; its results go to SmsRequestCallback.
     */
    private PictureCodeLoginPresenter accountController;
    /**
     * Submits the registration; its results go to RegisterResultCallback.
     */
    private RegisterPresenter registerController;
    /*package*/ CountdownLoginTask countdownTimer;

    private Animation shakeAnimation;
    /*package*/ String phone, smsToken;

    /**
     * False hides the right title button; it stays false when no arguments are given.
     */
    private boolean isRegisterLoginEnabled;
    private String loginProtocol, loginProtocolText;

    /**
     * The SMS code must have exactly this many characters before register is enabled.
     */
    final int codeLength = 6;
    /**
     * The phone field must hold exactly this many characters to enable either button.
     */
    final int phoneLength = 11;
    /**
     * Password length must exceed this, so six characters is the minimum for register.
     */
    final int passwordCheckLength = 5;
    final int phoneRegisteredCode = 514;

    /*package*/ LoadingController activityListener;
    /*package*/ boolean isCloseEnabled = true;
    /*package*/ RequestLoadingView loadingView;
    /*package*/ RequestLoadingDialog loadingDialog;
    private final long countdownDuration = 60 * 1000;
    /*package*/ boolean isCountingDown = false;
    /*package*/ static boolean sFragmentActive = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a LoadingController host receives outcome and cancel notices; otherwise
        // activityListener stays null and those calls are skipped.
        if (getActivity() instanceof LoadingController) {
            activityListener = (LoadingController) getActivity();
        }
        // Without arguments, close stays enabled, register-login stays off and the protocol
        // strings stay null, which leaves out the protocol link.
        if (getArguments() != null) {
            isCloseEnabled = getArguments().getBoolean("com.dortefen:loginsdk:is_close_enable");
            isRegisterLoginEnabled = getArguments().getBoolean("com.dortefen:loginsdk:is_register_login_enable");
            loginProtocol = getArguments().getString("com.dortefen:loginsdk:login_protocol");
            loginProtocolText = getArguments().getString("com.dortefen:loginsdk:login_protocol_text");
        }
        // These must exist before onCreateView, whose bindControllers dereferences them.
        accountController = new PictureCodeLoginPresenter(getActivity());
        registerController = new RegisterPresenter(getActivity());
        countdownTimer = new CountdownLoginTask();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the layout exists; that works because the callbacks touch views only when
        // results arrive, after initContent has found them.
        bindControllers();
        return inflater.inflate(R.layout.loginsdk_phone_register_layout, container, false);
    }

    /**
     * Can only hide: initTitleBar has made the button visible, so this must run after it.
     */
    private void updateRightButton() {
        if (!isRegisterLoginEnabled) {
            rightTitleButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionLogger.logAction(getActivity(), "loginregister", "pageshow",
                LoginConfig.clientSource);
        // Order matters: updateRightButton reads rightTitleButton, which initTitleBar assigns.
        initTitleBar(view);
        initContent(view);
        updateRightButton();
    }

    private void initTitleBar(View view) {
        view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        Button leftButton = view.findViewById(R.id.title_left_txt_btn);
        if (isCloseEnabled) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
        }
        leftButton.setOnClickListener(this);
        TextView title = view.findViewById(R.id.title);
        title.setVisibility(View.INVISIBLE);
        title.setText(R.string.register_text);
        // The title starts invisible; HeightStateListener swaps it in for the logo on state -3.
        titleText = title;

        rightTitleButton = view.findViewById(R.id.title_right_btn);
        rightTitleButton.setText(R.string.login_manager_btn_text);
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setOnClickListener(this);

        // Allows one jump to the dynamic-login page; LoadingDialogListener clears the flag after
        // making it.
        sFragmentActive = true;
    }

    private void initContent(View view) {
        HeightDetectRelativeLayout rlContent = view.findViewById(R.id.rl_content);
        logoImage = view.findViewById(R.id.iv_logo);
        if (getArguments() != null) {
            int logoResId = getArguments().getInt("com.dortefen:loginsdk:logo_res");
            // Zero, which getInt returns for a missing key, keeps the layout's own logo.
            if (logoResId > 0) {
                logoImage.setImageResource(logoResId);
            }
        }
        rlContent.setOnHeightStateChangedListener(new HeightStateListener(this));

        // 文本框抖动
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        phoneEdit = view.findViewById(R.id.edt_phone);
        smsCodeEdit = view.findViewById(R.id.edt_sms_code);
        passwordEdit = (EditText) view.findViewById(R.id.edt_password);

        smsButton = view.findViewById(R.id.btn_sms_code);
        extraUserNameLayout = view.findViewById(R.id.layout_extra_user_name);
        userNameEdit = extraUserNameLayout.findViewById(R.id.edt_user_name);
        registerButton = view.findViewById(R.id.btn_register);
        TextView protocolTextView = view.findViewById(R.id.loginsdk_protocol);
        CheckBox passwordSwitcher = view.findViewById(R.id.login_pass_toggle);
        // Checked before the listener is attached, so the listener does not run and the plain-text
        // input type is set by hand to match.
        passwordSwitcher.setChecked(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordSwitcher.setOnCheckedChangeListener(new PasswordToggleListener(this));

        smsButton.setOnClickListener(this);
        // updateSmsButton below enables it only once the phone field holds 11 characters.
        smsButton.setClickable(false);
        registerButton.setOnClickListener(this);
        // updateRegisterButton just below overrides this and disables it until all three fields
        // qualify.
        registerButton.setClickable(true);
        phoneEdit.requestFocus();
        updateRegisterButton();

        loadingView = view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        // Phone edits affect both buttons, while code and password edits affect only register, so
        // those two share one watcher.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        RegisterButtonWatcher rbWatcher = new RegisterButtonWatcher(this);
        smsCodeEdit.addTextChangedListener(rbWatcher);
        passwordEdit.addTextChangedListener(rbWatcher);

        updateSmsButton();

        loadingDialog = new RequestLoadingDialog(getActivity());
        // Dialog button clicks go to LoadingDialogListener and Back handling to
        // LoadingCancelListener.
        loadingDialog.setButtonListener(dialogListener);
        loadingDialog.setBackInterceptor(cancelListener);

        // With no protocol URL, no clickable protocol text is added.
        if (!TextUtils.isEmpty(loginProtocol)) {
            ProtocolTextHelper protocolHelper = new ProtocolTextHelper();
            String showContent = getString(R.string.loginsdk_register_protocol, loginProtocolText);
            protocolHelper.appendClickableText(protocolTextView, loginProtocol, showContent);
        }
    }


    /*package*/ final void updateSmsButton() {
        // The countdown wins over phone length: 11 characters typed mid-countdown still leave the
        // button disabled until CountdownCallback clears the flag.
        if (isCountingDown) {
            smsButton.setEnabled(false);
            smsButton.setClickable(false);
        } else {
            if (phoneEdit.getText().length() == phoneLength) {
                smsButton.setEnabled(true);
                smsButton.setClickable(true);
            } else {
                smsButton.setEnabled(false);
                smsButton.setClickable(false);
            }
        }
    }

    /*package*/ final void updateRegisterButton() {
        // All three must hold; e.g. code 6, phone 11, password 6 enables it, but a 5-character
        // password does not, as 5 is not above passwordCheckLength.
        if (smsCodeEdit.getText().length() == codeLength && phoneEdit.getText().length() == phoneLength && passwordEdit.getText().length() > passwordCheckLength) {
            registerButton.setClickable(true);
            registerButton.setEnabled(true);
        } else {
            registerButton.setClickable(false);
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the analytics agent before dispatch.
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_right_btn) {
            // The cast that follows requires the host to be a UserAccountFragmentActivity, or it
            // throws ClassCastException.
            ActionLogger.logAction(getActivity(), "loginregister", "login", LoginConfig.clientSource);
            ((UserAccountFragmentActivity) getActivity()).switchPage("login");
        } else if (v.getId() == R.id.title_left_txt_btn) {
            ActionLogger.logAction(getActivity(), "loginregister", "close",
                    LoginConfig.clientSource);
            if (activityListener != null) {
                // Status 2 goes out on close; RegisterResultCallback sends 0 for success and 1 for
                // failure.
                activityListener.updateLoading(2, "取消注册");
            }
            ActivityNavigator.closeActivity(getActivity());
        } else if (v.getId() == R.id.edt_phone) {
            phoneEdit.requestFocus();
            NetUtils.showSoftInput2(getContext(), phoneEdit);
        } else if (v.getId() == R.id.edt_sms_code) {
            smsCodeEdit.requestFocus();
            NetUtils.showSoftInput2(getContext(), smsCodeEdit);
        } else if (v.getId() == R.id.edt_password) {
            passwordEdit.requestFocus();
            NetUtils.showSoftInput2(getContext(), passwordEdit);
        } else if (v.getId() == R.id.btn_sms_code) {
            ActionLogger.logAction(getActivity(), "loginregister", "getcode",
                    LoginConfig.clientSource);
            // Kept in phone, which LoadingDialogListener later saves as the remembered number.
            phone = phoneEdit.getText().toString().trim();

            if (LoginValidator.validatePhone(getActivity(), phone)) {
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                } else {
                    NetUtils.hideSoftInput(getContext(), v.getWindowToken());
                    // Unsubscribes whatever the presenter still holds before a new request is
                    // sent.
                    accountController.clearSubscriptions();
                    accountController.login(phone, "1");
                }
            }
        } else if (v.getId() == R.id.btn_register) {
            ActionLogger.logAction(getActivity(), "loginregister", "enter",
                    LoginConfig.clientSource);
            submitRegister();
        }
    }

    /**
     * Checks phone, SMS code, optional user name and password in that order, stopping at the first
     * failure, and sends the registration only when a network is available; a missing code or
     * password focuses and shakes its field and shows a toast.
     */
    private void submitRegister() {
        String smsCode, passWord, userName = null;
        boolean isValidateUserName = true;
        phone = phoneEdit.getText().toString().trim();
        if (!LoginValidator.validatePhone(getContext(), phone)) {
            // Keeps register clickable after a failed phone check so the user can try again.
            registerButton.setClickable(true);
        } else {
            smsCode = smsCodeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(smsCode)) { // 验证码为空

                smsCodeEdit.requestFocus();
                smsCodeEdit.startAnimation(shakeAnimation);
                ToastUtils.showToast(getActivity(), "验证码未填写");

            } else { // 判断用户名和密码是否正确

                // The user name counts only when SmsRequestCallback has shown its layout, which
                // happens for retry count 1.
                if (extraUserNameLayout.getVisibility() == View.VISIBLE) {
                    userName = userNameEdit.getText().toString().trim();
                    if (!LoginValidator.validateAccount(getContext(), userName)) {
                        isValidateUserName = false;
                    }
                }

                if (isValidateUserName == false) {
                    return;
                }

                passWord = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(passWord)) { // 密码为空

                    passwordEdit.requestFocus();
                    passwordEdit.startAnimation(shakeAnimation);
                    ToastUtils.showToast(getActivity(), "密码未填写");

                } else {
                    if (LoginValidator.validatePassword(getContext(), passWord)) {
                        //密码格式不正确
                        passwordEdit.requestFocus();
                        passwordEdit.startAnimation(shakeAnimation);
                        registerButton.setClickable(true);

                    } else {
                        if (NetUtils.isNetworkAvailable(getContext())) {
                            NetUtils.hideKeyboard(getActivity());
                            // Disabled while the request runs; RegisterResultCallback makes it
                            // clickable again.
                            registerButton.setClickable(false);
                            loadingView.showLoading(getString(R.string.reg_wait_alert));
                            registerController.clearSubscriptions();
                            // An empty or null user name, the latter when its layout is hidden,
                            // picks the plain register call; otherwise the name is sent.
                            if (TextUtils.isEmpty(userName)) {
                                // smsToken is the sign from the last successful SMS request, or
                                // null if none has succeeded yet.
                                registerController.register(phone, smsCode, passWord, smsToken);
                            } else {
                                registerController.registerWithCode(phone, smsCode, passWord, smsToken, userName);
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wires each presenter and the timer to this fragment and its result callback; needs the
     * objects onCreate made.
     */
    private void bindControllers() {
        accountController.setTarget(this);
        accountController.setCallback(new SmsRequestCallback(this));
        registerController.setTarget(this);
        registerController.setRegisterCallback(new RegisterResultCallback(this));
        countdownTimer.setTarget(this);
        countdownTimer.setCountdownListener(new CountdownCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the targets keeps presenters and timer from holding the fragment once its
        // views are gone.
        if (accountController != null) {
            accountController.clearTarget();
        }
        if (registerController != null) {
            registerController.clearTarget();
        }
        if (countdownTimer != null) {
            countdownTimer.clearTarget();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This and the next three overrides report the lifecycle event to the analytics agent
        // before calling super.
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

    /*package*/
    static class EmptyTextWatcher implements TextWatcher {
        /**
         * No-op base so the watchers in this package override only onTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Field initializers, so both listeners exist before initContent hands them to the dialog.
     */
    private RequestLoadingDialog.BackInterceptor cancelListener = new LoadingCancelListener(this);

    private RequestLoadingDialog.DialogButtonListener dialogListener = new LoadingDialogListener(this);
}
