/*
 * Collects a password, phone number and SMS code and sends them with a warn key and tokenCode to
 * PassportApi.removeWarn. On a zero result with a ppu, it stores login data, hands it to
 * UserCenter and finishes the activity with RESULT_OK. newInstance packs the arguments that
 * onCreateView reads back, with each missing one defaulting to an empty string. When an
 * 11-character mobile is supplied, the phone field is hidden and a masked number is shown instead.
 * The code request goes through codeRequester, and ticketRequester gets a countdown callback;
 * setupRequesters attaches both, and onDestroyView detaches them. If no success reached
 * UserCenter, onDestroy reports a null exception to it.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.utils.LoginValidator;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class PassportSafeguardFragment extends Fragment implements View.OnClickListener, UserAccountFragmentActivity.BackHandler {

    /**
     * Static, so the task reference is shared by all instances; onDestroy drops it.
     */
    private static PassportLoginTask loginTask;
    final int requestCode = 11;
    private final long countdownMillis = 60000L;
    com.dortefen.loginsdk.login.PictureCodeLoginPresenter codeRequester;
    com.dortefen.loginsdk.login.CountdownLoginTask ticketRequester;
    private String token;
    private String mobile;
    private String nickname;
    private String headUrl;
    private boolean isThird;
    /**
     * Stays true until PassportLoginTask hands a success to UserCenter; while it is true,
     * onDestroy calls UserCenter.onException with null.
     */
    private boolean needsCallbackReset = true;
    /**
     * Cancelled and cleared by cancelPendingTask when back is pressed during loading.
     */
    private BasicInfoTask pendingTask;
    private InputMethodManager inputMethodManager;
    private SmsCountDownTimer helper;
    private String warnKey;
    private String thirdLoginType;
    private String userName;
    private EditText verifyCodeEdit;
    private String deviceId;
    private String verifyCode;
    private LoginAutoClearEditView phoneEdit;
    private String password;
    EditText passwordEdit;
    Button getCodeButton;
    private Button loginButton;
    private RequestLoadingView loadingView;
    /**
     * While true, updateGetCodeButton keeps the get-code button disabled whatever the phone input.
     */
    boolean countingDown = false;
    /**
     * Passed as the fifth removeWarn argument; it is saved in onSaveInstanceState and restored in
     * onViewStateRestored, defaulting to empty.
     */
    String tokenCode = "";

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeRequester = new PictureCodeLoginPresenter(getActivity());
        ticketRequester = new CountdownLoginTask();
    }

    /**
     * The keys here must match the ones read in onCreateView; the head parameter is stored under
     * "headurl".
     */
    public static PassportSafeguardFragment newInstance(String mobile, String token, String nickname,
                                                        String head, boolean isthird, String warnkey, String thirdlogintype, String userName) {
        PassportSafeguardFragment fragment = new PassportSafeguardFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("token", token);
        args.putString("nickname", nickname);
        args.putString("headurl", head);
        args.putBoolean("isthird", isthird);
        args.putString("warnkey", warnkey);
        args.putString("thirdlogintype", thirdlogintype);
        args.putString("username", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.loginsdk_account_login_passport_safeguard, container, false);
        ActionLogger.logAction(getActivity(), "highrisk", "pageshow", LoginConfig.clientSource);
        passwordEdit = (EditText) view.findViewById(R.id.reset_passport_password);
        phoneEdit = (LoginAutoClearEditView) view.findViewById(R.id.passport_telephone);
        getCodeButton = (Button) view.findViewById(R.id.passport_get_affirm_button);
        verifyCodeEdit = (EditText) view.findViewById(R.id.resure_passport_vericode);
        loginButton = (Button) view.findViewById(R.id.passport_login_button);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setVisibility(View.VISIBLE);
        Button title_left_txt_btn = (Button) view.findViewById(R.id.title_left_txt_btn);
        title_left_txt_btn.setVisibility(View.VISIBLE);
        title_left_txt_btn.setOnClickListener(this);
        textView.setText(R.string.login_user_title);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Both buttons start unclickable; they are enabled later only by the masked-phone branch
        // or the two update methods.
        loginButton.setClickable(false);
        getCodeButton.setClickable(false);

        SdkLogger.logTagged("DEVLOG", "getArguments() != null" + (getArguments() != null) + "::::");
        if (getArguments() != null) {
            token = getArguments().getString("token");
            mobile = getArguments().getString("mobile");
            nickname = getArguments().getString("nickname");
            headUrl = getArguments().getString("headurl");
            isThird = getArguments().getBoolean("isthird");
            warnKey = getArguments().getString("warnkey");
            thirdLoginType = getArguments().getString("thirdlogintype");
            userName = getArguments().getString("username");
        }
        SdkLogger.logTagged("DEVLOG", "getArguments() != null" + (getArguments() != null) + "::::");
        // Each missing argument becomes an empty string, so later isEmpty checks and the
        // removeWarn call do not see null for them.
        if (token == null) {
            token = "";
        }

        if (mobile == null) {
            mobile = "";
        }

        if (nickname == null) {
            nickname = "";
        }
        if (headUrl == null) {
            headUrl = "";
        }

        if (warnKey == null) {
            warnKey = "";
        }

        if (thirdLoginType == null) {
            thirdLoginType = "";
        }

        if (userName == null) {
            userName = "";
        }

        // maskPhone is non-null only for an 11-character mobile, e.g. 12345678901 shows as
        // 123****8901. The phone field is then INVISIBLE, which both update methods accept in
        // place of an 11-character input.
        if (!TextUtils.isEmpty(maskPhone())) {
            phoneEdit.setVisibility(View.INVISIBLE);
            TextView warn = (TextView) view.findViewById(R.id.phone_hasbind_hint);
            warn.setVisibility(View.VISIBLE);
            warn.setText(maskPhone());

            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.dynamic_login_verify_color));
        }

        // The checkbox starts checked and the password field uses plain text input, so the
        // password is visible by default.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.login_pass_toggle);
        checkBox.setChecked(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        phoneEdit.addTextChangedListener(new PhoneWatcher(this));
        verifyCodeEdit.addTextChangedListener(new CodeWatcher(this));

        // Called once after the listeners are attached, so the initial button state matches the
        // initial inputs.
        updateGetCodeButton();
        setupRequesters();

        loadingView = (RequestLoadingView) view.findViewById(R.id.passport_request_loading);

        //        这里要将覆盖在activity上的progressloading layout点击时的操作清除掉
        loadingView.setOnButClickListener(null);
        updateLoginButton();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if(outstate!=null) {
            outstate.putString("tokencode", tokenCode);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null) {
            tokenCode = savedInstanceState.getString("tokencode","");
        }
    }

    /**
     * Resume, pause, hidden-change and visibility-hint events are each forwarded to WmdaAgent
     * before the superclass handles them.
     */
    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    /**
     * Login is enabled only when the password has at least 6 characters, the code exactly 6, and
     * the phone either 11 characters or hidden. For example, a 5-character password keeps the
     * button grey and unclickable whatever the other fields hold.
     */
    final void updateLoginButton() {
        if (passwordEdit.getText().length() >= 6 && verifyCodeEdit.getText().length() == 6
                && (phoneEdit.getText().length() == 11 || phoneEdit.getVisibility() == View.INVISIBLE)) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            loginButton.setBackgroundColor(getResources().getColor(R.color.dynamic_login_verify_color));
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.unlogin_text_grey));
            loginButton.setClickable(false);
            loginButton.setBackgroundColor(getResources().getColor(R.color.unlogin_bg_grey));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so phoneEdit already exists; the window is set to keep the soft
        // keyboard visible, and it is asked to show for phoneEdit.
        deviceId = DeviceUtils.getAppSetting(getActivity().getApplicationContext());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        phoneEdit.setFocusable(true);
        inputMethodManager.showSoftInput(phoneEdit, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginTask != null) {
            loginTask = null;
        }
        // needsCallbackReset is still true only when no success was handed to UserCenter;
        // UserCenter then gets onException with a null exception.
        if (needsCallbackReset) {
            UserCenter.getInstance(getActivity()).onException((Exception) null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenters, created once in onCreate, outlive the view; they are detached here and
        // re-targeted by setupRequesters in the next onCreateView.
        if (codeRequester != null) {
            codeRequester.clearTarget();
        }
        if (ticketRequester != null) {
            ticketRequester.clearTarget();
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The close button finishes the activity and also passes it to
        // ActivityNavigator.closeActivity.
        if (v.getId() == R.id.title_left_txt_btn) {
            ActionLogger.logAction(getActivity(), "highrisk", "close", LoginConfig.clientSource);
            getActivity().finish();
            com.dortefen.loginsdk.activity.ActivityNavigator.closeActivity(getActivity());

        } else if (v.getId() == R.id.passport_get_affirm_button) {
            ActionLogger.logAction(getActivity(), "highrisk", "getcode", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // A mobile from the arguments takes priority; the typed number is used only when that
            // is empty.
            String phone = mobile;
            if (TextUtils.isEmpty(phone)) {
                phone = phoneEdit.getText().toString().trim();
            }
            SdkLogger.logTagged("DEVLOG", "电话号码：" + phone);
            if (!validatePhone(phone)) {
                SdkLogger.logTagged("DEVLOG", "accountValidate(mTelNum)" + validatePhone(phone));
                return;
            }
            codeRequester.clearSubscriptions();
            codeRequester.loginWithCode(phone, "5", warnKey);
        } else if (v.getId() == R.id.passport_login_button) {
            ActionLogger.logAction(getActivity(), "highrisk", "enter", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            password = passwordEdit.getText().toString().trim();
            verifyCode = verifyCodeEdit.getText().toString().trim();

            // The task starts only if validatePassword returns false; a true result refocuses the
            // password field and stops here.
            if (LoginValidator.validatePassword(getContext(), password)) {
                passwordEdit.requestFocus();
                return;
            }
            String phone = mobile;
            if (TextUtils.isEmpty(phone)) {
                phone = phoneEdit.getText().toString().trim();
            }
            // validatePhoneAndCode shows its own toast and focuses the failing field, so a false
            // result needs nothing more here.
            if (validatePhoneAndCode(phone, verifyCode)) {
                SdkLogger.logTagged("DEVLOG", "token=" + (TextUtils.isEmpty(token) ? "" : "***"));

                loginTask = new PassportLoginTask();
                // The order must match doInBackground's use of params: password, phone, code, warn
                // key, tokenCode.
                loginTask.execute(new String[]{password, phone, verifyCode, warnKey, tokenCode});

            }

        }
    }

    private void setupRequesters() {
        codeRequester.setTarget(this);
        codeRequester.setCallback(new CodeRequestCallback(this));
        ticketRequester.setTarget(this);
        ticketRequester.setCountdownListener(new CountdownTickCallback(this));
    }

    /**
     * A running countdown overrides everything; otherwise the button needs an 11-character phone
     * or a hidden phone field. Enabled and clickable are always set together.
     */
    final void updateGetCodeButton() {

        if (countingDown) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);

        } else if (phoneEdit.getText().length() == 11 || phoneEdit.getVisibility() == View.INVISIBLE) {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        }
    }

    /**
     * Runs removeWarn off the main thread while the loading overlay shows, then handles the result
     * on the main thread using the outer fragment's fields.
     */
    public class PassportLoginTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private JumpFunctionActivity activity;

        @Override
        protected void onPreExecute() {
            loadingView.showLoading(getString(R.string.login_wait_alert));
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean bean = null;
            try {
                bean = PassportApi.removeWarn(params[0], params[1], params[2], params[3], params[4]);
            } catch (Exception e) {
                // The exception is kept and a null bean returned; onPostExecute treats either one
                // as a network failure toast.
                exception = e;
                SdkLogger.logTagged("AllLoginRequest", "exception = " + e);
            }
            return bean;
        }

        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            // All handling is skipped when the fragment is already detached.
            if (getActivity() != null) {
                if (getActivity() instanceof JumpFunctionActivity) {
                    activity = (JumpFunctionActivity) getActivity();
                }
                if (!activity.isDestroyed()) {
                    loadingView.reset();
                    if (exception == null && passportCommonBean != null) {
                        if (passportCommonBean.getCode() == 0) {
                            ActionLogger.logAction(getActivity(), "highrisk", "entersuc", LoginConfig.clientSource);
                            try {
                                // An empty ppu counts as a failed check even when the code is 0.
                                String p = passportCommonBean.getPpu();
                                if (TextUtils.isEmpty(p)) {
                                    ToastUtils.showToast(getActivity(), getString(R.string.login_check_fail));
                                } else {
                                    if (!TextUtils.isEmpty(thirdLoginType)) {
                                        LoginPrefs.setLoginPlat(thirdLoginType);
                                    }
                                    String deviceId = passportCommonBean.getDeviceId();
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        LoginPrefs.setLoginDeviceId(deviceId);
                                    }
                                    LoginPrefs.clearOauthId();
                                    // The flag makes UserCenter receive the success once, and
                                    // clearing it stops onDestroy from also reporting a null
                                    // exception.
                                    if (needsCallbackReset) {

                                        UserCenter.getInstance(getActivity()).handleLoginSuccess(passportCommonBean, userName, password);
                                        needsCallbackReset = false;
                                    }
                                    ToastUtils.showToast(getActivity(), "解除成功");
                                    // Returns RESULT_OK with the activity's own starting intent,
                                    // then finishes.
                                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                    getActivity().finish();
                                }
                            } catch (Exception e) {
                                SdkLogger.logTaggedCompat("LoginSDK", "" + e.getMessage());
                                ToastUtils.showToast(getActivity(), getString(R.string.login_check_fail));
                            }
                        } else if (2049 <= passportCommonBean.getCode() && 2304 >= passportCommonBean.getCode()) {
                            UserDangerWebviewActivity.start(getActivity(), passportCommonBean.getTitle(), passportCommonBean.getUrl());
                        } else {
                            String msg = passportCommonBean.getMsg();
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SdkLogger.logDetailed("PassportSafeGuardFragment", "Login failed", "passportResBean = null");
                        ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
                    }
                }
            }
        }
    }

    /**
     * Back is consumed only in the Loading state, which also cancels pendingTask, or in the Error
     * state; both reset the view. Any other state returns false.
     */
    @Override
    public boolean consumeBackPress() {
        SdkLogger.logTagged("devlog", "login back");
        boolean handled = false;
        RequestLoadingView.State state = loadingView.getState();
        if (state == RequestLoadingView.State.Loading) {
            handled = true;
            cancelPendingTask();
            loadingView.reset();
        } else if (state == RequestLoadingView.State.Error) {
            handled = true;
            loadingView.reset();
        }
        return handled;
    }

    /**
     * Returns true only for a non-empty number accepted by LoginValidator.isPhoneNumber; otherwise
     * it toasts the reason and focuses the phone field.
     */
    private boolean validatePhone(String telNum) {

        boolean valid = false;
        String invalidInfo = null;
        if (TextUtils.isEmpty(telNum)) {
            invalidInfo = "请输入手机号";
        } else if (!com.dortefen.loginsdk.activity.LoginValidator.isPhoneNumber(telNum)) {
            invalidInfo = "请输入正确的手机号";
        }

        if (invalidInfo != null) {
            phoneEdit.requestFocus();
            Toast.makeText(getActivity(), invalidInfo, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Checks the phone as validatePhone does, then checks that the code is non-empty. Only the
     * first failure is shown, and it focuses the field it belongs to.
     */
    private boolean validatePhoneAndCode(String telNum, String verifyCode) {
        boolean valid = false;
        String invalidInfo = null;
        if (TextUtils.isEmpty(telNum)) {
            invalidInfo = "请输入手机号";
        } else if (!com.dortefen.loginsdk.activity.LoginValidator.isPhoneNumber(telNum)) {
            invalidInfo = "请输入正确的手机号";
        }

        if (invalidInfo != null) {
            phoneEdit.requestFocus();
            Toast.makeText(getActivity(), invalidInfo, Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(verifyCode)) {
                invalidInfo = "手机验证码不能为空";
            }

            if (invalidInfo != null) {
                verifyCodeEdit.requestFocus();
                Toast.makeText(getActivity(), invalidInfo, Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Keeps the first three and last four characters of an 11-character mobile, with four
     * asterisks between them; an empty mobile or any other length gives null.
     */
    private String maskPhone() {
        if (!TextUtils.isEmpty(mobile)) {
            String phone = mobile;
            StringBuffer phoneBuffer = new StringBuffer();
            if (phone != null && phone.length() == 11) {
                phoneBuffer.append(phone.substring(0, 3));
                phoneBuffer.append("****");
                phoneBuffer.append(phone.substring(7, 11));
                return phoneBuffer.toString();
            }
        }
        return null;
    }

    /**
     * An already-cancelled task is left referenced; otherwise the reference is cleared after
     * cancelling.
     */
    private void cancelPendingTask() {
        if (pendingTask != null && !pendingTask.isCancelled()) {
            TaskRunner.cancel(pendingTask);
            pendingTask = null;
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
