/*
 * Shows a phone-verification screen where the user requests an SMS code, types it in and submits
 * it, together with the mobile, the warn key and the returned sign, to a passport request.
 * onCreateView reads the values packed by newInstance. A bound 11-character mobile is shown masked
 * in place of the input. The send button goes through PictureCodeLoginPresenter; its result comes
 * back in SmsRequestCallback, which stores verifyToken and starts CountdownLoginTask, whose ticks
 * reach CountdownCallback. Those two callbacks write the package-visible fields countingDown,
 * verifyToken and getCodeButton. The login button runs LoginRequestTask, whose response code
 * decides between finishing with RESULT_OK, moving to ResetPwdFragment, opening a web page or
 * showing the server message. userCenterPending makes sure UserCenter hears either a success or an
 * exception, but not both.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  文件描述： 标准的验证短信并登录界面， 包括发送验证码，检查验证码并登录
 */
public class TelVerifyFragment extends Fragment implements View.OnClickListener, UserAccountFragmentActivity.BackHandler {
    private String username;
    private String password;
    /**
     * mobile holds the argument value, and is overwritten with the typed number on each tap while
     * the input is visible. ppu and userId come from a successful login response. verifyCode is
     * read on each login tap.
     */
    private String ppu, mobile, nickname, headUrl, deviceInfo, verifyCode, userId;
    private String warnKey;
    /**
     * The sign from the last successful SMS request, set by SmsRequestCallback. It stays null if
     * no request has succeeded, and is then sent as null in the login parameters.
     */
    String verifyToken;
    private String token;
    private InputMethodManager inputMethodManager;
    private LoginAutoClearEditView telephoneView;
    private EditText verifyCodeInput;
    Button getCodeButton;  //显示发送验证码按钮  ||  显示重新发送按钮
    private boolean isThird;
    private Button loginButton;
    private String thirdLoginType;
    private RequestLoadingView loadingView;
    private LoginRequestTask loginTask;
    /**
     * Stays true until the outcome has been handed off, either by notifySuccess or by the
     * reset-password branch. While it is true, onDestroy reports an exception to UserCenter.
     */
    private boolean userCenterPending = true;

    final int requestCode = 11;
    private final long countdownMillis = 60 * 1000;
    private PictureCodeLoginPresenter pictureCodeLoginPresenter;
    /**
     * Package-visible so SmsRequestCallback can start it. Created in onCreate and bound to this
     * fragment in registerCallbacks.
     */
    CountdownLoginTask countdownLoginTask;

    /**
     * Set true by SmsRequestCallback and false by CountdownCallback at zero. While it is true the
     * send button stays disabled, whatever has been typed.
     */
    boolean countingDown = false;  //记录正在计时

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers must exist before onCreateView, because registerCallbacks there binds them
        // to this fragment.
        pictureCodeLoginPresenter = new PictureCodeLoginPresenter(getActivity());
        countdownLoginTask = new CountdownLoginTask();
    }

    /**
     * Packs every value into the argument bundle under lowercase keys that onCreateView reads back
     * with the same spelling. Null values are stored as they are and replaced with empty strings
     * later.
     */
    public static TelVerifyFragment newInstance(String mobile, String token, String nickname, String headUrl,
                                                String password, boolean isThird, String warnkey,
                                                String thirdLoginType, String username) {
        TelVerifyFragment fragment = new TelVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("token", token);
        bundle.putString("nickname", nickname);
        bundle.putString("headurl", headUrl);
        bundle.putString("password", password);
        bundle.putBoolean("isthird", isThird);
        bundle.putString("warnkey", warnkey);
        bundle.putString("thirdlogintype", thirdLoginType);
        bundle.putString("username", username);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.loginsdk_account_login_telverify_safeguard, container, false);
        ActionLogger.logAction(getActivity(), "loginbackfill", "pageshow",
                LoginConfig.clientSource);
        telephoneView = (LoginAutoClearEditView) view.findViewById(R.id.telverify_telephone);
        verifyCodeInput = (EditText) view.findViewById(R.id.resure_telverify_vericode);
        getCodeButton = (Button) view.findViewById(R.id.telverify_get_affirm_button);
        loginButton = (Button) view.findViewById(R.id.telverify_login_button);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Both buttons start non-clickable. The bound-mobile branch and the two update methods
        // below then set their real state.
        loginButton.setClickable(false);
        getCodeButton.setClickable(false);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setVisibility(View.VISIBLE);
        Button backButton = (Button) view.findViewById(R.id.title_left_txt_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleTv.setText("手机号验证");
        // The arguments are read when the view is built, so without newInstance every field stays
        // null until the defaults below.
        if (getArguments() != null) {
            mobile = getArguments().getString("mobile");
            token = getArguments().getString("token");
            nickname = getArguments().getString("nickname");
            headUrl = getArguments().getString("headurl");
            password = getArguments().getString("password");
            isThird = getArguments().getBoolean("isthird");
            warnKey = getArguments().getString("warnkey");
            thirdLoginType = getArguments().getString("thirdlogintype");
            username = getArguments().getString("username");
        }
        // Missing strings become empty, except warnKey, so checks such as
        // TextUtils.isEmpty(thirdLoginType) and the masked-mobile test see an empty string rather
        // than null.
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
        if (password == null) {
            password = "";
        }
        if (thirdLoginType == null) {
            thirdLoginType = "";
        }
        if (username == null) {
            username = "";
        }
        // Only a mobile of exactly 11 characters takes this branch. It hides the input, shows the
        // masked number and makes the send button usable without typing. Any other length keeps
        // the input visible.
        if (!TextUtils.isEmpty(getMaskedMobile())) { //隐藏输入框，显示手机号
            telephoneView.setVisibility(View.INVISIBLE);
            TextView hasBindHint = (TextView) view.findViewById(R.id.telverify_hasbind_hint);
            hasBindHint.setVisibility(View.VISIBLE);
            hasBindHint.setText(getMaskedMobile());
            getCodeButton.setClickable(true);
            int dynamic_login_verify_color = getResources().getColor(R.color.dynamic_login_verify_color);
            getCodeButton.setTextColor(dynamic_login_verify_color);
        }
        // Each edit of the number re-evaluates both buttons, since both depend on its length.
        telephoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGetCodeButton();
                updateLoginButton();
            }
        });

        // Only the login button depends on the code input, so only that button is re-evaluated
        // here.
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        // Wires the presenter and countdown task to this fragment and to fresh callback objects.
        // The buttons' initial state is computed after that.
        registerCallbacks();
        updateGetCodeButton();
        loadingView = (RequestLoadingView) view.findViewById(R.id.telverify_request_loading);
        loadingView.setOnButClickListener(null);
        updateLoginButton();
        return view;
    }

    /**
     * Returns true to swallow the back press. While loading it cancels the login task and resets
     * the view. In the error state it only resets the view. In any other state it returns false,
     * so back proceeds.
     */
    @Override
    public boolean consumeBackPress() {
        boolean refuseBack = false;
        SdkLogger.logTagged("maolei", "login back");
        RequestLoadingView.State loadingState = loadingView.getState();
        if (loadingState == RequestLoadingView.State.Loading) {
            cancelLoginTask();
            loadingView.reset();
            refuseBack = true;
        } else if(loadingState == RequestLoadingView.State.Error) {

            loadingView.reset();
            refuseBack = true;
        }
        return refuseBack;
    }

    /**
     * Builds the first three characters, four asterisks and the last four; for example,
     * 13812345678 becomes 138****5678. Returns null when mobile is empty or is not 11 characters
     * long, and does not check that the characters are digits. Because onClick copies a typed
     * number into mobile, after the first tap this can return non-null even while the input is
     * visible.
     */
    private String getMaskedMobile() {
        if (!TextUtils.isEmpty(mobile)) {
            String mobile = this.mobile;
            StringBuffer sb = new StringBuffer();
            if (mobile != null && mobile.length() == 11) {
                return sb.append(mobile.substring(0, 3)).append("****").append(mobile.substring(7, 11)).toString();
            }
        }
        return null;
    }

    /**
     * Acts only on an existing task that is not already cancelled; only then is the reference
     * dropped.
     */
    private void cancelLoginTask() {
        if (loginTask != null && !loginTask.isCancelled()) {
            TaskRunner.cancel(loginTask);
            loginTask = null;
        }
    }

    @Override
    public void onResume() {
        // This hook and the other lifecycle overrides below report to WmdaAgent before calling
        // super.
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deviceInfo = DeviceUtils.getAppSetting(getActivity().getApplicationContext());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the window to keep the soft keyboard shown, then requests it for the phone input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        telephoneView.setFocusable(true);
        inputMethodManager.showSoftInput(telephoneView, 0);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_txt_btn) {
            ActionLogger.logAction(getActivity(), "loginbackfill", "close",
                    LoginConfig.clientSource);
            // Finishes the host activity first, then hands the same activity to
            // ActivityNavigator.goHome.
            getActivity().finish();
            ActivityNavigator.goHome(getActivity());
        } else if(v.getId() == R.id.telverify_get_affirm_button){
            //发送验证码
            ActionLogger.logAction(getActivity(), "loginbackfill", "getcode",
                    LoginConfig.clientSource);
            // Without a network connection only a toast appears and no request is made; the login
            // branch below does the same.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                // A bound mobile passed in at creation wins; otherwise the typed number is read on
                // every tap.
                if(telephoneView.getVisibility() == View.VISIBLE){
                    mobile = telephoneView.getText().toString().trim();
                }
                SdkLogger.logTagged("LIQING", "电话号码：" + mobile);
                // checkMobile already focuses the input and shows its own toast on failure, so
                // this branch only logs.
                if ( !checkMobile(mobile)) {
                    SdkLogger.logTagged("LIQING", "accountValidate(mMobile)" + checkMobile(mobile) );
                } else {
                    // Clears the presenter's earlier subscriptions, then requests a code for this
                    // number with the fixed type argument and the warn key. The result comes back
                    // in SmsRequestCallback.
                    pictureCodeLoginPresenter.clearSubscriptions();
                    pictureCodeLoginPresenter.loginWithCode(mobile, "6",warnKey);
                }
            }

        }else if(v.getId() == R.id.telverify_login_button) {
            //登录
            ActionLogger.logAction(getActivity(), "loginbackfill", "enter",
                    LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                // This is null before onActivityCreated has run, so the keyboard is only hidden
                // once it exists.
                if(inputMethodManager != null){
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                verifyCode = verifyCodeInput.getText().toString().trim();
                // The code is trimmed before this check, so a code of only spaces counts as empty.
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(getActivity(), "手机验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if(telephoneView.getVisibility() == View.VISIBLE){
                        mobile = telephoneView.getText().toString().trim();
                    }
                    // The parameters go in this order: an empty first value, mobile, code, warn
                    // key and verifyToken, which doInBackground reads by index. The new task
                    // replaces the reference, so cancelLoginTask only reaches the latest one.
                    loginTask = new LoginRequestTask();
                    loginTask.execute(new String[]{"",mobile, verifyCode,warnKey,verifyToken});
                }
            }

        }
    }

    private void registerCallbacks() {
        pictureCodeLoginPresenter.setTarget(this);
        pictureCodeLoginPresenter.setCallback(new SmsRequestCallback(this));
        countdownLoginTask.setTarget(this);
        countdownLoginTask.setCountdownListener(new CountdownCallback(this));
    }

    /**
     * 倒计时中不可发送；否则已输入11位手机号或已有绑定手机号时可发送
     */
    final void updateGetCodeButton() {
        // A running countdown disables the button, whatever the input holds.
        if(countingDown){
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        }else {
            // Only length is tested here, while the number format is checked on tap by
            // checkMobile. For example, 10 typed characters and no masked mobile disable the
            // button, and 11 letters would enable it.
            if((telephoneView.getText().length()!=11)&&TextUtils.isEmpty(getMaskedMobile())){
                getCodeButton.setEnabled(false);
                getCodeButton.setClickable(false);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
            }
        }
    }


    final void updateLoginButton() {
        // Login needs exactly six code characters, plus either 11 typed characters or a masked
        // mobile. For example, code 12345 with a bound number stays disabled. Unlike the send
        // button, only clickability and colors change here, not the enabled state.
        boolean enable = (verifyCodeInput.getText().length() == 6) && ((telephoneView.getText().length() == 11)||!TextUtils.isEmpty(getMaskedMobile()));   //电话号以及验证码
        if (enable) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int dynamic_login_verify_color = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(dynamic_login_verify_color);
        } else {
            int color = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(color);
            loginButton.setClickable(false);
            int bg_grey = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(bg_grey);
        }
    }

    /**
     * Returns true only for a non-empty number that isValidPhone accepts. Otherwise it focuses the
     * input, shows the matching message and returns false.
     */
    private boolean checkMobile(String mobile) {

        String msg = null;

        if (TextUtils.isEmpty(mobile)) {
            msg = "请输入手机号";
        } else if (!isValidPhone(mobile)) {
            msg = "请输入正确的手机号";

        }

        if (msg != null) {
            telephoneView.requestFocus();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginTask != null) {
            loginTask = null;
        }
        // If neither a success nor the reset-password branch has taken over, UserCenter is told
        // the flow ended, through onException with a null exception.
        if (userCenterPending) {
            UserCenter.getInstance(getActivity()).onException((Exception) null);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the setTarget calls from registerCallbacks when the view goes. The presenter and
        // the task themselves remain, because they are created in onCreate.
        if (pictureCodeLoginPresenter != null) {
            pictureCodeLoginPresenter.clearTarget();
        }
        if(countdownLoginTask!=null){
            countdownLoginTask.clearTarget();
        }
    }

    public boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 13, 15, 17 or 18. For example, 13812345678
        // matches, while 14812345678 and 1381234567 do not. The pattern is compiled again on every
        // call.
        String check = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(phone);
        return matcher.matches();
    }

    /**
     * Sends the database-change broadcast with a per-user file name built from userId, and only
     * when the stored user id differs. For example, a stored id of 100 and a userId of 200 sends
     * the name for 200.
     */
    private void sendDbSwitchBroadcast(Context context, String userId) {
        String currentUid = LoginPrefs.getUserId();
        if (!currentUid.equals(userId)) {
            String name = "wuba_" + userId + ".db";
            Intent intent = new Intent(LoginConstants.DatabaseChangeAction.databaseChangeAction);
            intent.putExtra("name", name);
            context.sendBroadcast(intent);
        }
    }
    /**
     * 登录请求task
     */
    public class LoginRequestTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        /**
         * Written on the background thread when the passport call throws, and read in
         * onPostExecute to treat the call as failed.
         */
        private Exception loginException;

        @Override
        protected void onPreExecute() {
            // Showing the Loading state is what lets consumeBackPress cancel this task on back.
            loadingView.showLoading(getString(R.string.login_wait_alert));
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean resBean = null;
            try {
                // The indices follow the array built in onClick: empty value, mobile, code, warn
                // key, verify token.
                resBean = PassportApi.removeWarn(params[0], params[1], params[2],params[3],params[4]);
            } catch (Exception e) {
                loginException = e;
                SdkLogger.logTagged("AllLoginRequest", "exception = " + e);
            }
            return resBean;
        }

        @Override
        protected void onPostExecute(PassportCommonBean passportResBean) {
            // Returns without touching any views once the fragment is detached or its activity is
            // finishing, for example after the user has closed the screen.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            loadingView.reset();
            // An exception or a null result only logs, and the user sees no message in that case.
            if ((loginException == null) && (passportResBean != null)) {
                // Code 0 is treated as success. It stores the platform, device id and user data,
                // then finishes the activity with RESULT_OK.
                if (passportResBean.getCode() == 0) {
                    ActionLogger.logAction(getActivity(), "loginbackfill", "entersuc",
                            LoginConfig.clientSource);

                    if (!TextUtils.isEmpty(thirdLoginType)) {
                        // The login platform is stored only when a third-party type was passed in;
                        // it is empty otherwise.
                        LoginPrefs.setLoginPlat(thirdLoginType);
                    }
                    userId = passportResBean.getUserId();
                    ppu = passportResBean.getPpu();
                    String deviceId = passportResBean.getDeviceId();
                    // 更新本地的deviceId
                    if (!TextUtils.isEmpty(deviceId)) {
                        LoginPrefs.setLoginDeviceId(deviceId);
                    }
                    LoginPrefs.clearOauthId();
                    // UserCenter is notified at most once. Clearing the flag also stops onDestroy
                    // from reporting an exception.
                    if (userCenterPending) {
                        UserCenter.getInstance(getActivity()).notifySuccess(passportResBean);
                        userCenterPending = false;
                    }

                    // 成功后通知，activity
                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                    getActivity().finish();
                } else if(2 == passportResBean.getCode()) {
                    String warnkey = passportResBean.getWarnkey();
                    userCenterPending = false;
                    SdkLogger.logTagged("TelVerifyFragment", "mMobile = " + mobile + ",mUserId = " + userId + ",warnkey = " + warnkey);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Fragment resetPwdFragment = new ResetPwdFragment();
                    resetPwdFragment = ResetPwdFragment.newInstance(mobile, userId,warnkey, verifyCode, username);
                    fragmentTransaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out,
                            R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
                    fragmentTransaction.replace(R.id.container, resetPwdFragment);
                    fragmentTransaction.commit();
                 } else if (2049 <= passportResBean.getCode() && 2304 >= passportResBean.getCode()) {
                    UserDangerWebviewActivity.start(getActivity(), passportResBean.getTitle(), passportResBean.getUrl());
                }else {
                    // Every other code shows the server's message as a toast and keeps the user on
                    // this screen to retry.
                    String errorInfo = passportResBean.getMsg();
                    Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT).show();
                }
            } else {
                //失败
                SdkLogger.logDetailed("AllLoginRequest", "Login failed", "passportResBean = null");
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this,hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this,isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
