/*
 * Runs a screen that binds or unbinds a phone number; the "isbind" argument chooses the mode, and
 * any value other than "bind" means unbind, which shows the argument phone masked and hides the
 * phone input. The get-code button sends an SMS code request through the presenter, whose callback
 * stores the returned sign in tokenCode and starts a countdown that locks the button. The confirm
 * button validates both inputs and runs BindTask with phone, code, sign and mode. BindTask calls
 * the passport API off the main thread and, on result code 0, updates login prefs, reports to the
 * host's LoadingController and to UserCenter, and closes the activity. Callback classes in this
 * package reach back into the package-private fields tokenCode, countdownTimer, countingDown,
 * getCodeButton, loadingDialog and phone.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

public class PhoneBindFragment extends Fragment implements View.OnClickListener {
    /**
     * True until a bind or unbind succeeds; while it is true, onDestroy reports an exception to
     * UserCenter, and BindTask clears it after its single success notification.
     */
    private boolean sessionPending = true;
    private Button loginButton;
    private String pageType;
    private EditText phoneInput;
    private TextView phoneHintText;
    private EditText codeInput;
    RequestLoadingDialog loadingDialog;

    private String fromLogin;
    private PictureCodeLoginPresenter smsCodeRequester;
    private BindTask bindTask;
    /**
     * Sign from the last successful SMS code request, set by BindCodeRequestCallback and sent as
     * the third BindTask parameter; it is kept across state saves under "tokencode".
     */
    String tokenCode = "";
    private RequestLoadingView loadingOverlay;
    private Animation shakeAnimation;
    private RequestLoadingDialog.DialogButtonListener loadingCallback = new LoadingStateListener(this);
    final int phoneLength = 11;
    final int registerJumpCode = 514;
    private final long countdownMillis = 60000;
    /**
     * BindCodeRequestCallback starts this timer for 60000 ms, and BindCountdownTickCallback
     * receives its ticks.
     */
    CountdownLoginTask countdownTimer;
    Button getCodeButton;
    /**
     * Set while the countdown runs; updateGetCodeButton keeps the get-code button disabled
     * whenever it is true.
     */
    boolean countingDown;
    private Bundle arguments;
    private String bindMode;
    private String thirdLoginType;
    private String publishAction;

    private LoadingController loginCallback;
    /**
     * Static, so all instances share it; LoadingStateListener navigates to dynamic login only
     * while it is set, and clears it afterwards.
     */
    static boolean pendingNavigation;
    private String unusedText;
    /**
     * Phone used for the code request and for the bind call. It is read from argument "0", then
     * overwritten from the input on each click, or from LoginPrefs when the input holds a masked
     * number.
     */
    String phone;
    private String verifyCode;
    private RequestLoadingView loadingView;
    private InputMethodManager inputMethodManager;
    private static String token = "";

    private RequestLoadingDialog.BackInterceptor cancelCallback = new LoadingCancelListener(this);

    public PhoneBindFragment() {
    }
    
    /**
     * Fills only the "token", "isbind" and "thirdlogintype" keys; the "0", "PUBLISH_ACTION" and
     * "from_login" values read in onCreateView stay null unless the arguments carry them.
     */
    public static PhoneBindFragment newInstance(String param1, String bind, String type) {
        PhoneBindFragment fragment = new PhoneBindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", param1);
        bundle.putString("isbind", bind);
        bundle.putString("thirdlogintype", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is used as the LoadingController only if it implements that interface;
        // otherwise loginCallback stays null and every report to it is skipped.
        if (getActivity() instanceof LoadingController) {
            loginCallback = (LoadingController) getActivity();
        }
        // Both helpers are created here, before onCreateView wires their targets and callbacks in
        // registerListeners.
        smsCodeRequester = new PictureCodeLoginPresenter(getActivity());
        countdownTimer = new CountdownLoginTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.loginsdk_phone_dynamic_login_view, container, false);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        // The bind form lives in a ViewStub inside the shared dynamic login layout, so form views
        // are looked up in the inflated stub while the title bar and loading views come from the
        // root.
        View contentView = ((ViewStub) rootView.findViewById(R.id.phone_bind_stub)).inflate();
        arguments = getArguments();
        if (arguments != null) {
            bindMode = arguments.getString("isbind");
            phone = arguments.getString("0");
            token = arguments.getString("token");
            thirdLoginType = arguments.getString("thirdlogintype");
            publishAction = arguments.getString("PUBLISH_ACTION");
            fromLogin = arguments.getString("from_login");
        }
        // Normalised to empty, so BindTask's TextUtils.isEmpty check skips saving a login platform
        // when no type was given.
        if (thirdLoginType ==null){
            thirdLoginType = "";
        }
        loginButton = (Button) contentView.findViewById(R.id.phone_dynamic_password_button);
        loginButton.setOnClickListener(this);
        getCodeButton = (Button) contentView.findViewById(R.id.get_affirm_button);
        codeInput = (EditText) contentView.findViewById(R.id.affirm_dynamic_phone);
        getCodeButton.setOnClickListener(this);
        phoneInput = (EditText) contentView.findViewById(R.id.dynamic_phone);
        phoneInput.setOnClickListener(this);
        phoneHintText = (TextView) contentView.findViewById(R.id.dynamic_hint_phone);
        codeInput.setOnClickListener(this);
        // Both buttons start locked; the updateGetCodeButton call at the end of setup unlocks the
        // code button if the phone field already holds 11 characters.
        getCodeButton.setEnabled(false);
        getCodeButton.setClickable(false);
        loginButton.setClickable(false);
        Button titleLeftButton = (Button) rootView.findViewById(R.id.title_left_txt_btn);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
        titleTextView.setVisibility(View.VISIBLE);
        loadingView = (RequestLoadingView) rootView.findViewById(R.id.request_loading);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        rootView.findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        // Any mode other than exactly "bind", including null, is treated as unbind.
        if ("bind".equals(bindMode)) {
            titleTextView.setText(R.string.login_phone_bind);
            loginButton.setText(R.string.ensure_phone_bind);
            phoneHintText.setVisibility(View.GONE);
            pageType = "loginbind";
        } else {
            pageType = "loginunbind";
            titleTextView.setText(R.string.login_phone_unbind);
            loginButton.setText(R.string.ensure_phone_unbind);
            // The masked number also goes into the hidden input, giving it 11 characters so the
            // code button can enable; validation later swaps it for the stored phone because it
            // contains "*".
            phoneInput.setText(maskPhone(phone));
            phoneHintText.setText(maskPhone(phone));
            phoneHintText.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
        }
        phoneInput.addTextChangedListener(new BindPhoneTextWatcher(this));
        codeInput.addTextChangedListener(new BindCodeTextWatcher(this));

        // Callbacks must be registered before any click can send a code request.
        registerListeners();
        updateGetCodeButton();
        // This dialog shows the code 514 prompt from BindCodeRequestCallback; its buttons go to
        // LoadingStateListener and back presses go to LoadingCancelListener.
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setButtonListener(loadingCallback);
        loadingDialog.setBackInterceptor(cancelCallback);
        // Finds the same request_loading view as loadingView; this reference is the one that shows
        // and resets the bind progress.
        loadingOverlay = (RequestLoadingView) rootView.findViewById(R.id.request_loading);
        loadingOverlay.setOnButClickListener(null);
        ActionLogger.logAction(getActivity(), pageType, "pageshow",LoginConfig.clientSource);
        return rootView;
    }

    /**
     * Unlocks the login button with white text on the verify colour, or locks it with grey text on
     * a grey background.
     */
    final void updateLoginButtonState() {
        // Enabled only for exactly 6 code digits and an 11 digit phone.
        if (codeInput.getText().length() == 6 && phoneInput.getText().length() == 11) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int textColor = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(textColor);
        } else {
            int textColor = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(textColor);
            loginButton.setClickable(false);
            int bgColor = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(bgColor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Together with onViewStateRestored, this keeps tokenCode, so a bind after recreation
        // still sends the sign from the earlier code request; a missing key restores to empty.
        if (savedInstanceState != null) {
            savedInstanceState.putString("tokencode", tokenCode);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            tokenCode = savedInstanceState.getString("tokencode", "");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        // onClick hides the keyboard through this manager, so clicks rely on this step having run
        // first.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Forces the keyboard up; focus goes to the phone field for bind, or to the code field for
        // unbind, where the phone field is hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if ("bind".equals(bindMode)) {
            phoneInput.requestFocus();
            //焦点在编辑框时让键盘弹出
            inputMethodManager.showSoftInput(phoneInput, 0);
        } else {
            codeInput.requestFocus();
            inputMethodManager.showSoftInput(codeInput, 0);
        }
    }

    @Override
    public void onResume() {
        // Each lifecycle and visibility hook hands the event to WmdaAgent before the superclass
        // call.
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (view.getId() == R.id.phone_dynamic_password_button) {

                // The press is logged before the network check, so it is counted even when
                // offline.
                ActionLogger.logAction(getActivity(), pageType, "enter",LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                } else {
                    // Locked so a second tap cannot start another BindTask while one runs;
                    // BindTask unlocks it on failure.
                    loginButton.setClickable(false);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    phone = phoneInput.getText().toString().trim();
                    verifyCode = codeInput.getText().toString().trim();
                    // Validation may replace the phone field with the stored phone, so
                    // startBindTask reads the field only after this call.
                    if (!validatePhoneAndCode(phone, verifyCode)) {
                        return;
                    }
                    startBindTask();
                }
            } else if (view.getId() == R.id.dynamic_phone) {
                phoneInput.requestFocus();
                inputMethodManager.showSoftInput(phoneInput, 0);
            } else if (view.getId() == R.id.affirm_dynamic_phone) {
                codeInput.requestFocus();
                inputMethodManager.showSoftInput(codeInput, 0);
            } else if (view.getId() == R.id.get_affirm_button) {

                ActionLogger.logAction(getActivity(), pageType, "getcode",LoginConfig.clientSource);
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    phone = phoneInput.getText().toString().trim();
                    if (!validatePhone(phone))
                        return;
                    // The request type is "2" for bind and "3" for unbind.
                    String bindType = "bind".equals(bindMode) ? "2" : "3";
                    smsCodeRequester.clearSubscriptions();
                    // Sends the phone field, which validatePhone may have replaced with the stored
                    // phone; the reply arrives in BindCodeRequestCallback.
                    smsCodeRequester.login(phone, bindType);
                }
            }else if (view.getId() == R.id.title_left_txt_btn) {
                //导航关闭
                ActionLogger.logAction(getActivity(), pageType, "close",LoginConfig.clientSource);
                if (loginCallback != null) {
                    // Reports the cancel to the host with status 2 before closing the activity.
                    loginCallback.updateLoading(2, "取消操作");
                }
                ActivityNavigator.closeActivity(getActivity());
            } else if (view.getId() == R.id.title_left_btn) {
                //返回按钮
                ActionLogger.logAction(getActivity(), pageType, "goback",LoginConfig.clientSource);
                getActivity().onBackPressed();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


    }

    private void registerListeners() {
        // These targets are detached again by clearTarget in onDestroyView.
        smsCodeRequester.setTarget(this);
        smsCodeRequester.setCallback(new BindCodeRequestCallback(this));
        countdownTimer.setTarget(this);
        countdownTimer.setCountdownListener(new BindCountdownTickCallback(this));
    }

    /**
     * Disabled during a countdown; otherwise it is enabled only when the phone field holds exactly
     * 11 characters, which a masked number also meets.
     */
    final void updateGetCodeButton() {
        if (countingDown) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        } else if (phoneInput.getText().length() == 11) {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        }
    }

    private void startBindTask() {
        loadingOverlay.showLoading(getString(R.string.bind_wait_alert));
        if ("bind".equals(bindMode)) {
            loadingOverlay.showLoading(getString(R.string.bind_wait_alert));
        } else {
            loadingOverlay.showLoading(getString(R.string.unbind_wait_alert));
        }
        bindTask = new BindTask();
        // Parameters are passed in the order doInBackground reads them: phone, code, sign, mode.
        bindTask.execute(new String[]{phone, verifyCode, tokenCode, bindMode});
    }

    private boolean validatePhone(String phone) {
        String errorMsg = null;
        // A number containing "*" is the masked one from unbind mode; it is replaced by
        // LoginPrefs.getUserPhone() and accepted without the format check, so "123****7890"
        // passes.
        if (phone.contains("*")) {
            this.phone = LoginPrefs.getUserPhone();
        } else if (TextUtils.isEmpty(phone)) {
            errorMsg = "请输入手机号";
        } else if (!LoginValidator.isPhoneNumber(phone)) {
            errorMsg = "请输入正确的手机号";
        }
        if (errorMsg != null) {
            phoneInput.requestFocus();
            phoneInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks the phone the same way as validatePhone, then requires a non-empty code; the 6 digit
     * length is enforced only through the login button state.
     */
    private boolean validatePhoneAndCode(String phone, String code) {
        String msg = null;
        if (phone.contains("*")) {
            this.phone = LoginPrefs.getUserPhone();
        } else if (TextUtils.isEmpty(phone)) {
            msg = "请输入手机号";
        } else if (!LoginValidator.isPhoneNumber(phone)) {
            msg = "请输入正确的手机号";
        }
        if (msg != null) {
            phoneInput.requestFocus();
            phoneInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            msg = "请输入验证码";
        }
        if (msg != null) {
            codeInput.requestFocus();
            codeInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindTask != null) {
            bindTask = null;
        }
        // Leaving before a successful bind or unbind reports an exception with no cause to
        // UserCenter.
        if (sessionPending) {
            UserCenter.getInstance(getActivity()).onException(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both helpers, pairing with the setTarget calls in registerListeners.
        if (smsCodeRequester != null) {
            smsCodeRequester.clearTarget();
        }
        if (countdownTimer != null) {
            countdownTimer.clearTarget();
        }
    }

    /**
     * 隐藏11位手机号的中间四位
     */
    private String maskPhone(String phone) {
        StringBuffer sBuffer = new StringBuffer();
        // Keeps the first 3 and last 4 characters of an 11 character number, so "12345678901"
        // gives "123****8901". Any other length comes back unchanged, and null becomes the text
        // "null" through StringBuffer.append.
        if (phone != null && phone.length() == 11) {
            sBuffer.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11));
            return sBuffer.toString();
        } else {
            sBuffer.append(phone);
            return sBuffer.toString();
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

    /**
     * Inner, non-static task whose main-thread callbacks read and write the fragment's fields and
     * views.
     */
    public class BindTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {

        /**
         * Set in doInBackground and read in onPostExecute; when it is set, the result is null.
         */
        Exception error;

        @Override
        protected void onPreExecute() {
            loadingOverlay.showLoading(getString(R.string.bind_wait_alert));
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean result = null;
            try {
                String phone = params[0];
                String verify = params[1];
                String token = params[2];
                String bind = params[3];
                // Any exception is caught and stored in error, so onPostExecute can report it
                // instead of the task throwing.
                result = PassportApi.bindOrUnbindMobile(LoginConfig.clientSource, phone, verify, token, bind);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(PassportCommonBean result) {
            // Stops if the fragment is detached or either known host activity type is destroyed,
            // so no views or prefs are touched after the host is gone.
            if (getActivity() == null) {
                return;
            }
            if ((getActivity() instanceof PhoneBindOrUnbindActivity && ((PhoneBindOrUnbindActivity) getActivity()).isDestroyed())
                    || (getActivity() instanceof JumpFunctionActivity && ((JumpFunctionActivity) getActivity()).isDestroyed())) {
                return;
            }
            // Hides the overlay before any outcome is handled.
            loadingOverlay.reset();
            // An exception unlocks the button and shows the network toast; a null result without
            // an exception only unlocks the button.
            if (error != null || result == null) {
                loginButton.setClickable(true);
                if (error != null) {
                    ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
                }
            } else if (result.getCode() == 0) {
                loginButton.setClickable(false);
                if ("bind".equals(bindMode)) {
                    ActionLogger.logAction(getActivity(), pageType, "entersuc",LoginConfig.clientSource);
                    LoginPrefs.setBindTel(true);
                    LoginPrefs.setUserPhone(phone);
                    // The login platform is saved only when a third party login type was passed.
                    if(!TextUtils.isEmpty(thirdLoginType)){
                        LoginPrefs.setLoginPlat(thirdLoginType);
                    }
                    if (loginCallback != null) {
                        loginCallback.updateLoading(0, "绑定成功");
                    }
                } else {
                    ActionLogger.logAction(getActivity(), pageType, "entersuc",LoginConfig.clientSource);
                    LoginPrefs.setBindTel(false);
                    LoginPrefs.setUserPhone("");
                    if (loginCallback != null) {
                        loginCallback.updateLoading(0, "解绑成功");
                    }
                }
                // UserCenter is told of success once, and clearing sessionPending stops onDestroy
                // from also reporting an exception.
                if (PhoneBindFragment.this.sessionPending) {
                    UserCenter.getInstance(getActivity()).notifySuccess(result);
                    PhoneBindFragment.this.sessionPending = false;
                }
                // When a publish action was passed, the host gets one more success report after
                // the bind or unbind report.
                if(!TextUtils.isEmpty(publishAction)){
                    if (loginCallback!=null){
                        loginCallback.updateLoading(0, "操作成功");
                    }
                }
                getActivity().finish();
                ActivityNavigator.closeActivity(getActivity());
            } else {
                loginButton.setClickable(true);
                ToastUtils.showToast(getActivity(), result.getMsg());
            }
        }
    }
}
