/*
 * Shows the account-and-password login screen hosted by UserAccountFragmentActivity. onCreate
 * reads feature flags from the launching request, and onCreateView then builds the views and shows
 * or hides controls to match those flags. Saved account names load asynchronously into a dropdown
 * list, and fillSavedAccount prefills the remembered name and decrypted password. The login button
 * validates the input, registers loginResultListener with UserCenter and starts the request; the
 * social buttons hand off to WeChat or the host activity, and a captcha dialog fed by
 * LoadCaptchaTask can be shown. The result listener, captcha bitmap, captcha task, timer and list
 * subscription are released on back press and in onDestroy.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.DataCoreCenter;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.utils.ProtocolTextHelper;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.crypto.Base64Decoder;
import com.dortefen.loginsdk.utils.crypto.DesCipher;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;
import com.dortefen.loginsdk.views.AccountListAdapter;
import com.dortefen.loginsdk.views.AuthDialog;
import com.dortefen.loginsdk.views.HeightDetectLinearLayout;
import com.dortefen.loginsdk.views.HeightDetectRelativeLayout;
import com.dortefen.loginsdk.views.base.LoginRequestDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

/**
 * Implements the click, back-press, reset and account-row callbacks so the host activity and the
 * dropdown adapter can call straight into this fragment.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, UserAccountFragmentActivity.BackHandler,
        UserAccountFragmentActivity.Resettable, AccountListAdapter.AccountActionListener {
    private ImageView logoView;
    private EditText usernameEdit;//用户名输入框
    EditText passwordEdit;//密码输入框
    private Button registerButton;//右上角注册按钮
    private TextView forgetPasswordView; //忘记密码
    private Button leftTextButton;//左上角关闭按钮
    private Button loginButton;//登录按钮
    private TextView dynamicLoginView;//动态登录
    /**
     * Set only when the host activity implements LoadingController, so every use below is
     * null-guarded.
     */
    private LoadingController loginCallback;
    private CheckBox passwordToggle; //密码显示和隐藏
    /**
     * Nothing here starts it; onDestroy only cancels it when it is non-null.
     */
    CountDownTimer countDownTimer;



    LoadCaptchaTask captchaTask;

    private Animation shakeAnimation;

    private String savedUsername;
    private String savedPassword;
    AuthDialog captchaDialog;
    private Bitmap captchaBitmap;
    Animation refreshAnimation;
    /**
     * Static, so one value is shared by every instance; it is sent as the second parameter of each
     * captcha request.
     */
    static String captchaToken = "";

    Request request;
    /**
     * These flags and strings stay at their defaults (0, false, null) when the request or its
     * params are missing, which hides the matching controls in applyFeatureVisibility.
     */
    private int logoResId;
    private boolean closeEnabled;
    private boolean registerEnabled;
    private boolean loginEnabled;
    private boolean forgetPasswordEnabled;
    boolean socialEnabled;
    String username;
    String password;
    private boolean clearRemembered;
    private String rememberName;
    private String protocolText;
    private String protocolLinkText;

    View thirdLoginLayout;//第三方登录的layout
    private TextView titleView;

    private CheckBox userListToggle;
    ListView userListView;
    /**
     * Saved account names for the dropdown; code here checks it for null before reading its size.
     */
    ArrayList<String> userNames;
    AccountListAdapter userListAdapter;
    RequestLoadingView loadingView;

    /**
     * Kept so loadSavedUsers does not subscribe twice while a query is live, and so onDestroy can
     * unsubscribe it.
     */
    private Subscription subscription;
    private String pendingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.loginsdk_account_newlogin_view, container, false/*attachToRoot*/);
        ActionLogger.logAction(getActivity(), "login", "show", LoginConfig.clientSource);

        // The icon back button is hidden and the text button takes its place as the close control.
        view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        leftTextButton = (Button) view.findViewById(R.id.title_left_txt_btn);
        leftTextButton.setVisibility(View.VISIBLE);
        leftTextButton.setOnClickListener(this);

        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        // The title starts hidden; enterTitleMode shows it in place of the logo.
        titleTextView.setVisibility(View.GONE);
        titleTextView.setText(R.string.login_user_title);

        titleView = titleTextView;
        registerButton = (Button) view.findViewById(R.id.title_right_btn);
        registerButton.setText(R.string.register_text);
        registerButton.setVisibility(View.VISIBLE);
        registerButton.setOnClickListener(this);

        loginButton = (Button) view.findViewById(R.id.login_login_button);
        logoView = (ImageView) view.findViewById(R.id.login_sdk_logo);

        thirdLoginLayout = (RelativeLayout) view.findViewById(R.id.loginsdk_thirdlogin);

        dynamicLoginView = (TextView) view.findViewById(R.id.dynamic_login);
        forgetPasswordView = (TextView) view.findViewById(R.id.forget_password);
        TextView tvProtocol = (TextView) view.findViewById(R.id.loginsdk_protocol);

        HeightDetectLinearLayout wxRelativeLayout = (HeightDetectLinearLayout) view.findViewById(R.id.wx_login_btn);
        wxRelativeLayout.setOnClickListener(this);
        View qqRelativeLayout = view.findViewById(R.id.qq_login_btn);
        qqRelativeLayout.setOnClickListener(this);
        View sinaRelativeLayout = view.findViewById(R.id.sina_login_btn);
        sinaRelativeLayout.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        dynamicLoginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        usernameEdit = (EditText) view.findViewById(R.id.login_username);
        passwordEdit = (EditText) view.findViewById(R.id.login_password);
        passwordToggle = (CheckBox) view.findViewById(R.id.login_pass_toggle);
        passwordToggle.setChecked(false);
        passwordToggle.setOnCheckedChangeListener(new PasswordToggleListener(this));

        usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
        InputFilter accountLength = LoginValidator.lengthFilter;
        // setFilters replaces any filters from the layout, so the length filter is the only one on
        // the username field.
        usernameEdit.setFilters(new InputFilter[]{accountLength});
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        loadingView = (RequestLoadingView) view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        // Must run after every view above is found, because it dereferences them, and relies on
        // the flags that onCreate has already read.
        applyFeatureVisibility();
        userListView = (ListView) view.findViewById(R.id.user_list);
        userListAdapter = new AccountListAdapter(getActivity(), this);
        // Runs after the adapter exists, since the list subscriber fills it.
        loadSavedUsers();
        userListToggle = (CheckBox) view.findViewById(R.id.login_user_toggle);
        userListToggle.setChecked(false);
        userListToggle.setOnCheckedChangeListener(new DropdownCheckListener(this));
        // Hides the toggle only when the list is known and empty; while userNames is still null
        // the toggle stays visible.
        if (userNames != null && userNames.size() <= 0) {//说明没有保存的用户列表
            userListToggle.setVisibility(View.GONE);
        }
        // The clickable protocol line is built only when the request supplied protocol text;
        // otherwise the TextView keeps its layout content.
        if (!TextUtils.isEmpty(protocolText)) {
            ProtocolTextHelper protocolTextHelper = new ProtocolTextHelper();
            protocolTextHelper.appendClickableText(tvProtocol, protocolText, getString(R.string.loginsdk_login_protocol, protocolLinkText));
        }
        HeightDetectRelativeLayout relativeLayout = (HeightDetectRelativeLayout) view.findViewById(R.id.rl_content);
        // Both containers report height changes, which is how the screen reacts to the soft
        // keyboard.
        relativeLayout.setOnHeightStateChangedListener(new RelativeKeyboardListener(this));
        wxRelativeLayout.setOnHeightStateChangedListener(new LinearKeyboardListener(this));
        return view;
    }

    private void loadSavedUsers() {
        Observable<ArrayList<String>> listObservable = DataCoreCenter.getInstance(getActivity()).queryUserIds();
        // A new query is subscribed only when none is active, so repeated calls do not stack
        // subscribers.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = listObservable.subscribe(new DropdownListSubscriber(this));
        }
    }


    /**
     * Compact layout: the logo gives way to the title and the dropdown is hidden and made
     * unclickable. The social row is touched only when enabled, so a disabled row stays invisible.
     */
    final void enterTitleMode() {
        if (socialEnabled) {
            thirdLoginLayout.setVisibility(View.INVISIBLE);
        }

        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        userListView.setVisibility(View.GONE);
        userListToggle.setClickable(false);
        userListToggle.setVisibility(View.GONE);
    }

    /**
     * Reverses enterTitleMode. The toggle returns only when saved names exist, and the list
     * reopens only if the toggle was still checked.
     */
    final void exitTitleMode() {
        if (socialEnabled) {
            thirdLoginLayout.setVisibility(View.VISIBLE);
        }

        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        if (userNames != null && userNames.size() > 0) {
            userListToggle.setClickable(true);
            userListToggle.setVisibility(View.VISIBLE);
        }

        if (userListToggle.isChecked()) {
            userListView.setVisibility(View.VISIBLE);
        }
    }

    final void fillSavedAccount() {

        // 默认会记住密码
        LoginPrefs.setLoginRememberPassword(true);
        // Prefill starts only from a remembered username; without one both fields are cleared.
        savedUsername = LoginPrefs.getRememberUsername();
        if (!TextUtils.isEmpty(savedUsername)) {
            savedPassword = LoginPrefsHelper.getRememberedPassword(getActivity());
            // The stored password is decrypted with DES using a key Base64-decoded from the
            // constant below. If decryption throws, savedPassword keeps the stored value unchanged
            // and the exception is only logged.
            if (savedPassword != null && !"".equals(savedPassword)) {
                // 解密记住的密码
                String key = "Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=";
                try {
                    DesCipher des = new DesCipher();
                    savedPassword = des.decrypt(new String(Base64Decoder.decode(key.toCharArray())), savedPassword);
                } catch (Exception e) {
                    SdkLogger.logTaggedCompat("LOGIN_SDK", "登录密码解析失败" + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(savedUsername)) {
                usernameEdit.setText(savedUsername);
                usernameEdit.setSelection(savedUsername.length());
            }
            if (!TextUtils.isEmpty(savedPassword)) {
                passwordEdit.setText(savedPassword);
                passwordEdit.setSelection(savedPassword.length());
            }
            // When the request asks to clear the remembered login, that name is also dropped from
            // the dropdown list.
            if (userNames != null) {
                if (request.getParams().getBoolean(com.dortefen.loginsdk.internal.ExtraKeys.IS_NEED_CLEAR_REMEMBER, false)) {
                    userNames.remove(savedUsername);
                }

            }
        } else {
            usernameEdit.setText("");
            passwordEdit.setText("");
        }

        // 如果需要清除记住的密码
        if (clearRemembered) {
            usernameEdit.setText(rememberName);
            // 密码总是被清空
            passwordEdit.setText("");
        }
    }

    /**
     * Skipped once the fragment is detached or being removed. Lengths are counted in characters,
     * so "ab" plus "123456" enables the button, while "a" or a five-character password disables
     * it.
     */
    final void updateLoginButtonState() {
        if (getActivity() == null || isRemoving()) return;

        if (usernameEdit.getText().length() < 2 || passwordEdit.getText().length() < 6) {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
        } else {
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden controls keep their layout space and the other
     * views do not shift.
     */
    private void applyFeatureVisibility() {
        logoView.setImageResource(logoResId);
        if (!closeEnabled) {
            leftTextButton.setVisibility(View.INVISIBLE);
        }

        if (!registerEnabled) {
            registerButton.setVisibility(View.INVISIBLE);
        }

        if (!loginEnabled) {
            dynamicLoginView.setVisibility(View.INVISIBLE);
        }

        if (!forgetPasswordEnabled) {
            forgetPasswordView.setVisibility(View.INVISIBLE);
        }
        if (!socialEnabled) {
            thirdLoginLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // onCreate runs before onCreateView, so these flags are ready when the views are
        // configured.
        request = LoginDispatcher.requestFromIntent(intent);
        if (request != null && request.getParams() != null) {
            logoResId = request.getParams().getInt("com.dortefen:loginsdk:logo_res");
            closeEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_close_enable");
            registerEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_register_enable");
            loginEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_login_enable");
            forgetPasswordEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_forget_pwd_enable");
            socialEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_social_entrance_enable");
            protocolText = request.getParams().getString("com.dortefen:loginsdk:login_protocol");
            protocolLinkText = request.getParams().getString("com.dortefen:loginsdk:login_protocol_text");
            clearRemembered = request.getParams().getBoolean("com.dortefen:loginsdk:is_need_clear_remember");
            rememberName = request.getParams().getString("com.dortefen:loginsdk:login_remember_name");
        }
        if (getActivity() instanceof LoadingController) {
            loginCallback = (LoadingController) getActivity();
        }
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        // A successful WeChat authorization leaves a flag and a code in prefs; the code is passed
        // to the host activity for login and the flag is cleared so it is used once. If the flag
        // is set but the code is empty, only the loading view is reset and the flag stays set.
        String weixinCode = LoginPrefs.getWeixinCode();
        if (LoginPrefs.isWeixinSuccess() && !TextUtils.isEmpty(weixinCode)) {
            SdkLogger.logTagged("mlk", "lnLoginNewFragment:Weixin_code received");
            ((UserAccountFragmentActivity) getActivity()).loginWithCode(weixinCode);
            LoginPrefs.setWeixinSuccess(false);
            return;
        } else if (LoginPrefs.isWeixinSuccess()) {
            loadingView.reset();
        }

    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // WeChat path: the network check comes first, then the install check (which offers a
        // dialog instead), then the spinner, then the launch with request code 258.
        if (view.getId() == R.id.wx_login_btn) {
            ActionLogger.logAction(getActivity(), "login", "wechat", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            if (!LoginValidator.isWeixinInstalled(getActivity().getApplicationContext())) {
                showWeixinInstallDialog();
                return;
            }
            loadingView.showLoading(getString(R.string.login_wait_alert));
            // A false return is reported to loginCallback with code 1, and the spinner is reset
            // only when such a callback exists.
            if (!WXCallbackEntryActivity.launch(getActivity(), 258)) {
                if (loginCallback != null) {
                    loginCallback.updateLoading(1, "微信登录失败");
                    loadingView.reset();
                }
            }

        } else if (view.getId() == R.id.qq_login_btn) {
            ActionLogger.logAction(getActivity(), "login", "qq", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            loadingView.showLoading(getString(R.string.login_wait_alert));
            UserAccountFragmentActivity accountFragmentActivity = (UserAccountFragmentActivity) getActivity();
            accountFragmentActivity.cancelSso();

        } else if (view.getId() == R.id.sina_login_btn) {
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            ActionLogger.logAction(getActivity(), "login", "sina", LoginConfig.clientSource);
            // Any exception from startSso shows the not-installed toast and clears the spinner so
            // the screen stays usable.
            try {
                loadingView.showLoading(getString(R.string.login_wait_alert));
                ((UserAccountFragmentActivity) getActivity()).startSso();
            } catch (Exception e) {
                SdkLogger.logTaggedDeprecated("jdoe", "Exception=" + e);
                Toast.makeText(getActivity(), "未安装微博客户端", Toast.LENGTH_SHORT).show();
                loadingView.reset();
            }
        } else if (view.getId() == R.id.title_left_txt_btn) {
            ActionLogger.logAction(getActivity(), "login", "close", LoginConfig.clientSource);
            // Closing navigates home first and then reports code 2 to the callback, if one is set.
            ActivityNavigator.goHome(getActivity());
            if (loginCallback != null) {
                loginCallback.updateLoading(2, "登录关闭");
            }
        } else if (view.getId() == R.id.title_right_btn) {
            ActionLogger.logAction(getActivity(), "login", "register", LoginConfig.clientSource);
            UserAccountFragmentActivity userAccountFragmentActivity = (UserAccountFragmentActivity) getActivity();
            // Registration is a page switch inside the host activity, not a new activity.
            userAccountFragmentActivity.switchPage("register");
        } else if (view.getId() == R.id.login_login_button) {
            ActionLogger.logAction(getActivity(), "login", "sure", LoginConfig.clientSource);
            // Before logging in, the keyboard is hidden and the dropdown collapsed so they do not
            // cover the loading view.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                NetUtils.hideSoftInput(getActivity(), view.getWindowToken());
                userListView.setVisibility(View.GONE);
                userListToggle.setChecked(false);
                doLogin();
            }
        } else if (view.getId() == R.id.dynamic_login) {
            ActionLogger.logAction(getActivity(), "login", "phonecodelogin", LoginConfig.clientSource);
            openPhoneLogin();
        } else if (view.getId() == R.id.forget_password) {
            ActionLogger.logAction(getActivity(), "login", "forgetpassword", LoginConfig.clientSource);
            // Opens password recovery with request code 304.
            PhoneRetrievePasswordActivity.start(getActivity(), 304);
        }
    }

    /**
     * Replaces the container with PhoneDynamicLoginFragment, which receives this fragment's own
     * arguments. Adding the transaction to the back stack lets Back return to this screen, using
     * the reverse slide animations.
     */
    private void openPhoneLogin() {
        NetUtils.hideKeyboard(getActivity());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        PhoneDynamicLoginFragment phoneDynamicLoginFragment = new PhoneDynamicLoginFragment();
        Bundle params = new Bundle();
        params.putBoolean("com.dortefen:loginsdk:is_close_enable", closeEnabled);
        params.putBoolean("com.dortefen:loginsdk:is_login_register_enable", registerEnabled);
        phoneDynamicLoginFragment.setArguments(getArguments());
        transaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);

        transaction.replace(R.id.container, phoneDynamicLoginFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void doLogin() {
        // Does nothing if the activity is gone or finishing. Input is trimmed before validation,
        // so surrounding spaces never reach the server.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        username = usernameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        boolean inputLegal = validateInput(username, password);
        if (!inputLegal) {
            return;
        }
        NetUtils.hideKeyboard(getActivity());
        // The listener is registered before the request starts so the result cannot arrive before
        // anyone is listening; the same instance is removed on back press and in onDestroy.
        UserCenter.getInstance(getActivity()).addListener(loginResultListener);
        UserCenter.getInstance(getActivity()).loginWuba(username, password, "",
                "");
        loadingView.showLoading(getString(R.string.login_wait_alert));
    }

    @Override
    public void reset() {
        if (loadingView != null) {
            loadingView.reset();
        }

    }

    /**
     * Checks the username, then the password, stopping at the first error: focus moves to that
     * field, it shakes, and a toast shows. Username length is counted in GBK bytes, 2 to 50, so
     * "ab" (2 bytes) passes and 26 Chinese characters (52 bytes) fail. The password must be 6 to
     * 16 characters, so "12345" fails and a 16-character password passes.
     */
    public boolean validateInput(String username, String password) {
        try {
            String errorText = null;

            if (TextUtils.isEmpty(username)) {
                errorText = getString(R.string.login_check_format_5);
            } else if (username.getBytes("GBK").length > 50) {
                errorText = getString(R.string.login_check_1);
            } else if (username.getBytes("GBK").length < 2) {
                errorText = getString(R.string.login_check_2);
            } else if (LoginValidator.containsSpecialChars(username)) {
                errorText = getString(R.string.login_check_3);
            }

            //如果用户名校验有错误
            if (errorText != null) {
                usernameEdit.requestFocus();
                usernameEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), errorText, Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(password)) {
                errorText = getString(R.string.reg_check_format_6);
            } else if (!password.matches("^(.){6,16}$")) {
                errorText = getString(R.string.login_check_4);
            }

            //如果密码校验有错误
            if (errorText != null) {
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), errorText, Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (UnsupportedEncodingException e) {
            return false;
        }

        return true;
    }

    /**
     * One instance per fragment, so the object added to UserCenter is the same one later removed.
     */
    UserCenter.RequestListener loginResultListener = new LoginResultCallback(this);
    /**
     * The dialog is created lazily once. Any running captcha task is cancelled before a new one
     * starts, so only the latest image reaches the dialog. Inputs are cleared only when the dialog
     * is not already showing, so a refresh keeps what the user typed.
     */
    final void showCaptchaDialog() {
        if (captchaDialog == null) {
            captchaDialog = new AuthDialog(getActivity());
        }
        TaskRunner.cancel(captchaTask);
        captchaTask = new LoadCaptchaTask();
        captchaTask.execute(new String[]{LoginConfig.clientSource, captchaToken});
        captchaDialog.setListener(new PictureCodeCallback(this));
        captchaDialog.setTitleText(R.string.login_phone_verify_title);
        ActionLogger.logAction(getActivity(), "picturecode", "pageshow", LoginConfig.clientSource);
        if (!captchaDialog.isShowing()) {
            captchaDialog.clearInputs();
            captchaDialog.show();
        }
    }

    /**
     * Fetches a captcha image: onPreExecute starts the refresh spin, doInBackground calls
     * PassportApi with the two given strings, and onPostExecute stops the spin and shows the
     * result.
     */
    class LoadCaptchaTask extends ConcurrentAsyncTask<String, Void, LoginAuthenticationBean> {

        private Exception error;

        private UserAccountFragmentActivity activity;

        @Override
        protected void onPreExecute() {
            refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_area_refresh_rotate);
            if (captchaDialog != null) {
                captchaDialog.setRefreshAnimated(refreshAnimation, true);
            }
        }

        @Override
        protected LoginAuthenticationBean doInBackground(String... params) {
            String user = params[0];
            String phone = params[1];
            LoginAuthenticationBean authenticationBean=null;
            try {
                authenticationBean= PassportApi.getImageAuthentication(user, phone);
            } catch (Exception e) {
                // Exceptions are stored rather than thrown, so onPostExecute can tell a failed
                // fetch from a null result.
                error = e;
            }
            return authenticationBean;
        }

        @Override
        protected void onPostExecute(LoginAuthenticationBean authenticationBean) {
            // The spin is stopped first, whatever the outcome; after an error the dialog is
            // otherwise left as it was.
            captchaDialog.setRefreshAnimated(refreshAnimation, false);
            if (error == null && getActivity() != null) {
                if (getActivity() instanceof UserAccountFragmentActivity) {
                    activity = (UserAccountFragmentActivity) getActivity();
                }
                if (!activity.isDestroyed()) {
                    if (authenticationBean != null) {
                        // The previous bitmap is recycled before it is replaced, so only one
                        // captcha image is held at a time.
                        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                            captchaBitmap.recycle();
                        }
                        captchaBitmap = authenticationBean.getBitmap();
                        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                            captchaDialog.setAffirmImage(captchaBitmap);
                            captchaDialog.setUnableVisible(false);
                        }
                    } else {
                        captchaDialog.setUnableVisible(true);
                        ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
                    }
                }
            }
        }
    }

    @Override
    public void onSelectAccount(String username) {
        if (!TextUtils.isEmpty(username)) {
            if (!username.equals(savedUsername)) {
                usernameEdit.setText(username);
                usernameEdit.setSelection(username.length());
                passwordEdit.setText("");
            } else {
                usernameEdit.setText(savedUsername);
                usernameEdit.setSelection(savedUsername.length());
                passwordEdit.setText(savedPassword);
                passwordEdit.setSelection(passwordEdit.getText().length());
            }

            userListView.setVisibility(View.GONE);
            userListToggle.setChecked(false);
        }
    }

    @Override
    public void onRemoveAccount(int position) {
        String currentUserName = userNames.get(position);
        userNames.remove(position);
        userListAdapter.setAccounts(userNames);
        userListAdapter.notifyDataSetChanged();

        if (savedUsername.equals(currentUserName)) {
            savedUsername = "";
            savedPassword = "";

            usernameEdit.setText(savedUsername);
            passwordEdit.setText(savedPassword);

            LoginPrefsHelper.saveRememberedLogin(savedUsername, savedPassword);
        }
        DataCoreCenter.getInstance(getActivity()).deleteThirdUser(currentUserName);
        if (userNames != null && userNames.size() <= 0) {
            userListToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether to get WeChat: the negative button uses DismissDialogListener and the positive
     * one uses OpenWeixinListener. Touching outside cancels it.
     */
    private void showWeixinInstallDialog() {
        LoginRequestDialog.Builder b = new LoginRequestDialog.Builder(getActivity());
        b.setTitle("提示").setMessage(R.string.wx_uninstall_remind).setNegativeButton("否", new DismissDialogListener(this))
                .setPositiveButton("是", new OpenWeixinListener(this));
        Dialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public boolean consumeBackPress() {
        UserCenter.getInstance(getActivity()).removeListener(loginResultListener);
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaTask != null) {
            TaskRunner.cancel(captchaTask);
        }
        if (captchaDialog != null) {
            if (captchaDialog.isShowing()) {
                captchaDialog.dismiss();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (captchaDialog != null) {
            if (captchaDialog.isShowing()) {
                captchaDialog.dismiss();
            }
        }
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaTask != null) {
            TaskRunner.cancel(captchaTask);
        }
        UserCenter.getInstance(getActivity()).removeListener(loginResultListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        DataCoreCenter.getInstance(getActivity()).closeDao();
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
