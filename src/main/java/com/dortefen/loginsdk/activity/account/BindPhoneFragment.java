/*
 * Binds a phone number to an account: the user enters the phone, requests an SMS code, adds a
 * password when one is asked for, and submits. onCreate builds the three presenters, onCreateView
 * attaches them to this fragment and its callback objects, and onViewCreated finds the views and
 * adds the watchers that keep the SMS and submit buttons enabled only while the field lengths
 * match. The SMS button goes to smsPresenter, the submit button runs doRegister, and the bind
 * result arrives in RegisterCallback. onDestroyView detaches every presenter and calls
 * UserCenter's onException unless a successful result already saved the account.
 */
package com.dortefen.loginsdk.activity.account;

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
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.login.AccountLoginPresenter;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.LoginValidator;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {

    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * The token is stored under "accessToken", and onCreate reads it back into sessionToken.
     */
    public static BindPhoneFragment newInstance(String accessToken) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putString("accessToken", accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    private EditText userNameInput;
    private EditText phoneInput;
    private EditText smsCodeInput;
    EditText passwordInput;
    View passwordLayout;
    Button smsButton;
    Button registerButton;
    RequestLoadingView loadingView;
    ImageView logoView;
    TextView titleView;
    private Animation shakeAnimation;
    private RequestLoadingDialog loadingDialog;
    private PictureCodeLoginPresenter smsPresenter;
    private AccountLoginPresenter registerPresenter;
    CountdownLoginTask countdownPresenter;
    String phone;
    private String smsCode;
    String password;
    private String sessionToken;
    /**
     * Exact lengths that the SMS code (6) and the phone (11) must reach to enable the buttons. A
     * visible password must be longer than passwordLength, so it needs at least 6 characters.
     */
    final int smsCodeLength = 6;
    final int phoneLength = 11;
    final int passwordLength = 5;
    String accessToken;
    /**
     * Passed as the second argument of every smsPresenter.login call.
     */
    final String defaultValue = "0";
    /**
     * Read only in initTitleBar, so a change made later shows only when the view is rebuilt.
     */
    boolean leftButtonVisible = true;
    /**
     * While this is true, updateSmsButton keeps the SMS button disabled whatever the phone field
     * holds. BindPhoneCountdownCallback clears it when the count reaches zero.
     */
    boolean countingDown = false;
    boolean needsPassword;
    private View userNameLayout;
    /**
     * RegisterCallback sets this to false after it saves a successful login, which stops
     * onDestroyView from calling onException.
     */
    boolean shouldSaveAccount = true;

    public BindPhoneFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, for example when the fragment is built without newInstance,
        // sessionToken stays null.
        if (getArguments() != null) {
            sessionToken = getArguments().getString("accessToken");
        }
        // The presenters are created here because onCreateView calls bindPresenters on these
        // fields before it inflates.
        smsPresenter = new PictureCodeLoginPresenter(getActivity());
        registerPresenter = new AccountLoginPresenter();
        countdownPresenter = new CountdownLoginTask();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs each time the view is created, so presenters whose targets onDestroyView
        // cleared are attached again.
        bindPresenters();
        return inflater.inflate(R.layout.loginsdk_phone_register_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitleBar(view);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The image back button is always hidden. The text button is shown or made INVISIBLE (it keeps
     * its space) according to leftButtonVisible, and the title starts invisible until
     * LogoVisibilityListener reveals it.
     */
    private void initTitleBar(View view) {
        View btnLeft = view.findViewById(R.id.title_left_btn);
        btnLeft.setVisibility(View.GONE);

        Button btnLeftText = (Button) view.findViewById(R.id.title_left_txt_btn);
        if (leftButtonVisible) {
            btnLeftText.setVisibility(View.VISIBLE);
        } else {
            btnLeftText.setVisibility(View.INVISIBLE);
        }
        btnLeftText.setOnClickListener(this);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.register_text);
        this.titleView = titleView;
    }

    private void initViews(View view) {
        HeightDetectRelativeLayout rlContent = (HeightDetectRelativeLayout) view.findViewById(R.id.rl_content);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so without a positive id the layout's own logo
            // image stays.
            int logoResID = getArguments().getInt("com.dortefen:loginsdk:logo_res");
            if (logoResID > 0) {
                logoView.setImageResource(logoResID);
            }
        }
        rlContent.setOnHeightStateChangedListener(new LogoVisibilityListener(this));

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        loadingDialog = new RequestLoadingDialog(getActivity());

        phoneInput = (EditText) view.findViewById(R.id.edt_phone);
        smsCodeInput = (EditText) view.findViewById(R.id.edt_sms_code);
        passwordInput = (EditText) view.findViewById(R.id.edt_password);
        // The password row is the parent of the password field, and the whole row is hidden. It
        // only becomes visible when BindPhoneSmsSendCallback sees a password flag of "0".
        passwordLayout = (View) passwordInput.getParent();
        passwordLayout.setVisibility(View.GONE);
        smsButton = (Button) view.findViewById(R.id.btn_sms_code);
        userNameLayout = view.findViewById(R.id.layout_extra_user_name);
        userNameInput = (EditText) userNameLayout.findViewById(R.id.edt_user_name);
        registerButton = (Button) view.findViewById(R.id.btn_register);
        registerButton.setText(getResources().getText(R.string.login_tobind));
        CheckBox passwordToggle = (CheckBox) view.findViewById(R.id.login_pass_toggle);
        // The toggle starts checked and the field starts as plain text, matching what
        // BindPhonePasswordToggleListener sets when the box is checked. If you change one, change the
        // other.
        passwordToggle.setChecked(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordToggle.setOnCheckedChangeListener(new BindPhonePasswordToggleListener(this));

        smsButton.setOnClickListener(this);
        // Starts unclickable. The updateSmsButton call at the end of initViews sets the real
        // state.
        smsButton.setClickable(false);

        registerButton.setOnClickListener(this);
        registerButton.setClickable(true);
        // This runs while passwordLayout is already GONE, so the first check ignores the password.
        updateRegisterButton();

        loadingView = (RequestLoadingView) view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        PhoneTextWatcher phoneWatcher = new PhoneTextWatcher(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        // The SMS code and password fields affect only the submit button, so they share one
        // watcher. The phone field has its own watcher because it drives both buttons.
        FormTextWatcher sharedWatcher = new FormTextWatcher(this);
        smsCodeInput.addTextChangedListener(sharedWatcher);
        passwordInput.addTextChangedListener(sharedWatcher);

        updateSmsButton();
    }

    /**
     * Only the length is checked here: 10 characters leave the button disabled and 11 enable it.
     * The number's format is checked on click by LoginValidator.validatePhone.
     */
    final void updateSmsButton() {
        if (countingDown) {
            smsButton.setEnabled(false);
            smsButton.setClickable(false);
        } else if (phoneInput.getText().length() == phoneLength) {
            smsButton.setEnabled(true);
            smsButton.setClickable(true);
        } else {
            smsButton.setEnabled(false);
            smsButton.setClickable(false);
        }
    }

    /**
     * Example: with the password row visible, "abcde" (5 characters) counts as too short and
     * "abcdef" enables the button. When the row is GONE the password is ignored.
     */
    final void updateRegisterButton() {
        boolean passwordTooShort = (passwordLayout.getVisibility() != View.GONE)
                && passwordInput.getText().length() <= passwordLength;
        if (smsCodeInput.getText().length() == smsCodeLength
                && phoneInput.getText().length() == phoneLength
                && (!passwordTooShort)) {
            registerButton.setClickable(true);
            registerButton.setEnabled(true);
        } else {
            registerButton.setClickable(false);
            registerButton.setEnabled(false);
        }
    }

    /**
     * Every click is first reported to WmdaAgent, and then the view id chooses the action.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_txt_btn) {
            ActionLogger.logAction(getActivity(), "bind", "close", LoginConfig.clientSource);
            getActivity().finish();
            ActivityNavigator.goHome(getActivity());
        } else if (v.getId() == R.id.edt_phone) {
            phoneInput.requestFocus();
            NetUtils.showSoftInput2(getContext(), phoneInput);
        } else if (v.getId() == R.id.edt_sms_code) {
            smsCodeInput.requestFocus();
            NetUtils.showSoftInput2(getContext(), smsCodeInput);
        } else if (v.getId() == R.id.edt_password) {
            passwordInput.requestFocus();
            NetUtils.showSoftInput2(getContext(), passwordInput);
        } else if (v.getId() == R.id.btn_sms_code) {
            ActionLogger.logAction(getActivity(), "bind", "getphonecode", LoginConfig.clientSource);
            // The phone is trimmed and validated, and the network is checked, before any request
            // goes out.
            String phoneText = phoneInput.getText().toString().trim();
            if (LoginValidator.validatePhone(getActivity(), phoneText)) {
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                    return;
                }
                NetUtils.hideSoftInput(getContext(), v.getWindowToken());
                // Any SMS request still in flight is cancelled first, so only the newest request's
                // result reaches BindPhoneSmsSendCallback.
                smsPresenter.clearSubscriptions();
                smsPresenter.login(phoneText, defaultValue);
            }
        } else if (v.getId() == R.id.btn_register) {
            ActionLogger.logAction(getActivity(), "bind", "register", LoginConfig.clientSource);
            doRegister();
        }
    }

    /**
     * The checks run in order (phone, SMS code, user name when its row is visible, then password)
     * and the method stops at the first failure. After the network check, the submit button is
     * made unclickable and the loading view is shown; RegisterCallback resets both.
     */
    private void doRegister() {
        phone = phoneInput.getText().toString().trim();
        if (!LoginValidator.validatePhone(getContext(), phone)) {
            registerButton.setClickable(true);
            return;
        }

        smsCode = smsCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeInput.requestFocus();
            smsCodeInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(getActivity(), "验证码未填写");
            return;
        }

        if (userNameLayout.getVisibility() == View.VISIBLE){
            String userName = userNameInput.getText().toString().trim();
            if (!LoginValidator.validateAccount(getContext(), userName)) {
                return;
            }
        }

        password = passwordInput.getText().toString().trim();
        if (passwordLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            passwordInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(getActivity(), "密码未填写");
            return;
        }
        if (passwordLayout.getVisibility() == View.VISIBLE && LoginValidator.validatePassword(getContext(), password)) {
            passwordInput.requestFocus();
            passwordInput.startAnimation(shakeAnimation);
            registerButton.setClickable(true);
            return;
        }

        if (!NetUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            return;
        }

        NetUtils.hideKeyboard(getActivity());

        registerButton.setClickable(false);
        loadingView.showLoading(getString(R.string.reg_wait_alert));
        // As in onClick, an earlier request still in flight is dropped first.
        registerPresenter.clearSubscriptions();
        // The text alone decides the call: an empty password uses login, and any other text uses
        // loginWithCaptcha, whether or not the password row is visible.
        if (TextUtils.isEmpty(password)) {
            registerPresenter.login(sessionToken, phone, smsCode, accessToken);
        } else {
            registerPresenter.loginWithCaptcha(accessToken, phone, password, smsCode, sessionToken);
        }
    }

    /**
     * Each presenter gets this fragment as its target and a callback that reads the fragment's
     * package-private fields.
     */
    private void bindPresenters() {
        smsPresenter.setTarget(this);
        smsPresenter.setCallback(new BindPhoneSmsSendCallback(this));
        registerPresenter.setTarget(this);
        registerPresenter.setLoginCallback(new RegisterCallback(this));
        countdownPresenter.setTarget(this);
        countdownPresenter.setCountdownListener(new BindPhoneCountdownCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (smsPresenter != null) {
            smsPresenter.clearTarget();
        }
        if (registerPresenter != null){
            registerPresenter.clearTarget();
        }
        if (countdownPresenter != null){
            countdownPresenter.clearTarget();
        }

        if (shouldSaveAccount){
            // The cast selects the Exception overload of onException for the null argument.
            UserCenter.getInstance(getActivity()).onException((Exception) null);
        }
    }

    /**
     * Each of these lifecycle overrides reports the event to WmdaAgent before it calls super.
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

    /**
     * No-op TextWatcher base, so FormTextWatcher and PhoneTextWatcher override only onTextChanged.
     */
    static class SimpleTextWatcher implements TextWatcher {
        SimpleTextWatcher() {
        }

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
}
