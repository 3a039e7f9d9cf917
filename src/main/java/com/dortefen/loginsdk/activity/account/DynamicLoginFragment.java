/*
 * Builds the phone-number-plus-SMS-code login screen. It inflates the form, prefills the phone
 * number from saved preferences, and enables the get-code and login buttons only when the inputs
 * have the right lengths. A get-code click validates the number and hands it to a
 * PictureCodeLoginPresenter; that presenter's callbacks and the CountdownLoginTask are wired to
 * this fragment in registerCallbacks. A login click validates both fields and posts a delayed
 * message to PhoneLoginHandler. That handler revalidates, shows the loading view, registers
 * userCenterCallback and calls UserCenter.loginPhone, reading and writing the package-private
 * fields here directly. onDestroyView clears the presenter and timer targets, and onDestroy
 * removes the UserCenter listener and cancels any image load.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.login.CountdownLoginTask;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PictureCodeLoginPresenter;
import com.dortefen.loginsdk.login.helper.PicLoader;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.AuthDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态密码登录
 *
 */
public class DynamicLoginFragment extends Fragment implements
        View.OnClickListener, UserPhoneFragmentActivity.BackPressHandler {

    /**
     * Starts unclickable. refreshLoginButton makes it clickable only when the code has 6
     * characters and the phone has 11. onClick sets it unclickable before validating, and
     * PhoneLoginHandler makes it clickable again when its revalidation fails.
     */
    Button loginButton;

    private AuthDialog authDialog;

    EditText phoneInput;

    EditText codeInput;

    Button getCodeButton;

    private RequestLoadingView loadingView;
    /**
     * Bound to the same request_loading view as loadingView. This is the reference that
     * handleBackPress and PhoneLoginHandler use to show and reset the loading state.
     */
    RequestLoadingView loadingState;

    RequestLoadingDialog loadingDialog;

    private ImageView financeImage;

    private Bitmap financeBitmap;

    private Animation shakeAnimation;

    private Animation rotateAnimation;

    String phoneNumber;

    String verifyCode;

    /**
     * Passed as the third argument to UserCenter.loginPhone. It starts empty and survives
     * recreation through the "tokencode" entry saved in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    String tokenCode = "";

    /**
     * Both buttons stay disabled until the phone field holds exactly this many characters.
     */
    final int phoneLength = 11;

    InputMethodManager inputMethodManager;

    private PicLoader picLoader;

    private LoginPageHelper loginPageHelper;

    /**
     * PhoneLoginHandler switches on the literal values 111 and 112, so these two codes must stay
     * equal to those cases.
     */
    private final static int MSG_LOGIN = 111;

    private final static int MSG_FOCUS_INPUT = 112;

    /**
     * Both handler messages are posted with this 300 ms delay.
     */
    private final static long DELAY_MILLIS = 300;

    /**
     * 60 * 1000 ms is 60 seconds.
     */
    private final long COUNTDOWN_TIME = 60 * 1000;

    CountdownLoginTask countdownTimer;

    private PictureCodeLoginPresenter smsRequester;

    private boolean pendingFlag;

    /**
     * Static, so one value is shared by every instance of this fragment in the process. When true,
     * onCreateView fills the phone field from LoginPrefs.getFinanceUserPhone.
     */
    private static boolean autoFillPhone = true;

    /**
     * Set only when the host activity implements LoadingController, so it can be null; the close
     * button checks for that.
     */
    LoadingController hostListener;

    /**
     * Once true, updateGetCodeButton keeps the get-code button disabled whatever the phone length.
     */
    boolean codeSent = false;

    private String adUrl;

    /**
     * Created at construction, before onCreate. PhoneLoginHandler checks for a live activity
     * itself before acting on any message.
     */
    private SafeHandler handler = new PhoneLoginHandler(this);

    /**
     * 登录结果回调
     */
    UserCenter.RequestListener userCenterCallback = new DynamicLoginResultCallback(this);

    private RequestLoadingDialog.DialogButtonListener dialogListener = new DynamicLoginLoadingDialogListener(this);

    private RequestLoadingDialog.BackInterceptor dialogBackListener = new LoadingDialogBackListener(this);

    public DynamicLoginFragment() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other host leaves hostListener null.
        if (getActivity() instanceof LoadingController) {
            hostListener = (LoadingController) getActivity();
        }
        // Both objects must exist before onCreateView runs registerCallbacks, which sets their
        // targets and listeners.
        smsRequester = new PictureCodeLoginPresenter(getActivity());
        countdownTimer = new CountdownLoginTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginsdk_phone_dynamic_finlogin_view, container, false);
        ActionLogger.logAction(getActivity(), "loginmoneymobi", "pageshow", LoginConfig.clientSource);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_area_refresh_rotate);
        getArguments();
        // When no ad URL is supplied, loadFinanceImage falls back to the bundled drawable.
        if (getArguments() != null)
            adUrl = getArguments().getString("com.dortefen:loginsdk:finance_login_adurl");
        loginButton = (Button) view.findViewById(R.id.phone_dynamic_password_button);
        loginButton.setOnClickListener(this);
        getCodeButton = (Button) view.findViewById(R.id.get_affirm_button);
        codeInput = (EditText) view.findViewById(R.id.affirm_dynamic_phone);
        getCodeButton.setOnClickListener(this);
        phoneInput = (EditText) view.findViewById(R.id.dynamic_phone);
        phoneInput.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        // Both buttons start unclickable; updateGetCodeButton and refreshLoginButton below set
        // their real state from the prefilled text.
        getCodeButton.setClickable(false);
        loginButton.setClickable(false);
        ImageButton leftImg = (ImageButton) view.findViewById(R.id.title_left_btn);
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        titleTxt.setVisibility(View.VISIBLE);
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setButtonListener(dialogListener);
        loadingDialog.setBackInterceptor(dialogBackListener);
        loadingView = (RequestLoadingView) view
                .findViewById(R.id.request_loading);
        financeImage = (ImageView) view.findViewById(R.id.dynamic_finance_layout);
        leftImg.setVisibility(View.GONE);
        Button closeBtn = (Button) view.findViewById(R.id.title_left_txt_btn);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        titleTxt.setText(R.string.login_user_title);
        Button regBut = (Button) view.findViewById(R.id.title_right_btn);
        regBut.setText(R.string.register_text);
        regBut.setVisibility(View.VISIBLE);
        regBut.setOnClickListener(this);
        loginButton.setText(R.string.dynamic_login_verify);

        TextView dynamicReloginTxt = (TextView) view.findViewById(R.id.dynamic_relogin);
        dynamicReloginTxt.setVisibility(View.VISIBLE);
        dynamicReloginTxt.setOnClickListener(this);

        // A null or empty stored phone is turned into "" so setText gets a non-null value.
        if (autoFillPhone) {
            String phone = LoginPrefs.getFinanceUserPhone();
            if (phone == null || "".equals(phone))
                phone = "";
            phoneInput.setText(phone);
        }
        // The watchers are added before the setText further down, so that change also passes
        // through them.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));

        updateGetCodeButton();
        registerCallbacks();


        //每次跳转到登录界面都默认显示上次登录手机号
        String number = LoginPrefs.getRememberUserPhone();
        if (TextUtils.isEmpty(number)) {
            number = "";
        }

        // This runs after the auto-fill above, so the remembered phone, or an empty field,
        // replaces whatever the auto-fill wrote.
        phoneInput.setText(number);

        loadingState = (RequestLoadingView) view.findViewById(R.id.request_loading);
        loadingState.setOnButClickListener(null);

        loadFinanceImage();

        // Evaluated after the final setText so the button matches the prefilled phone and the
        // empty code.
        refreshLoginButton();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putString("tokencode", tokenCode);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            tokenCode = savedInstanceState.getString("tokencode", "");
        }
    }

    /**
     * 检查数据完整度
     */
    final void refreshLoginButton() {
        // Only lengths are checked here; content is validated on click. For example, phone
        // "13812345678" (11 characters) with code "123456" enables the button, while a 5-character
        // code or a 10-digit phone greys it out.
        if (codeInput.getText().length() == 6 && phoneInput.getText().length() == phoneLength) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int loginButtonColor = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(loginButtonColor);
        } else {
            int textColor = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(textColor);
            loginButton.setClickable(false);
            int bgColor = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(bgColor);

        }
    }

    private void loadFinanceImage() {
        // An empty or null adUrl uses the packaged picture; otherwise PicLoader fetches the URL
        // and is told whether the network is currently available.
        if (TextUtils.isEmpty(adUrl)) {
            BitmapDrawable dr = (BitmapDrawable) getResources().getDrawable(R.drawable.loginsdk_finance_login_pic);
            financeImage.setImageBitmap(dr.getBitmap());
        } else {
            picLoader = new PicLoader();
            picLoader.loadImageForced(financeImage, adUrl, NetUtils.isNetworkAvailable(getContext()));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.loginsdk_shake);
        // onClick and PhoneLoginHandler use inputMethodManager, so they rely on this method having
        // run.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        final Window window = getActivity().getWindow();
        // Keeps the soft keyboard shown for this window while the form is up.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        phoneInput.requestFocus();
        inputMethodManager.showSoftInput(phoneInput, 0);
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        // Every resume posts a delayed request to focus the phone field and show the keyboard.
        handler.sendEmptyMessageDelayed(MSG_FOCUS_INPUT, DELAY_MILLIS);
    }


    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (view.getId() == R.id.phone_dynamic_password_button) { // 验证并登录
            // Without a network only a toast is shown and the button state is left unchanged.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                ActionLogger.logAction(getActivity(), "loginmoneymobi", "enter", LoginConfig.clientSource);
                // Disabled before validation. If validation fails here, no message is posted; if
                // it fails in the handler, PhoneLoginHandler makes the button clickable again.
                loginButton.setClickable(false);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                phoneNumber = phoneInput.getText().toString().trim();
                verifyCode = codeInput.getText().toString().trim();
                // The input is validated here and again when the delayed message runs, because the
                // fields are reread after the 300 ms wait.
                if (validateLoginInput(phoneNumber, verifyCode)) {
                    handler.sendEmptyMessageDelayed(MSG_LOGIN, DELAY_MILLIS);
                }
            }
        } else if (view.getId() == R.id.dynamic_phone) {
            phoneInput.requestFocus();
            inputMethodManager.showSoftInput(phoneInput, 0);
        } else if (view.getId() == R.id.affirm_dynamic_phone) {
            codeInput.requestFocus();
            inputMethodManager.showSoftInput(codeInput, 0);
        } else if (view.getId() == R.id.get_affirm_button) {
            ActionLogger.logAction(getActivity(), "loginmoneymobi", "getcode", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                phoneNumber = phoneInput.getText().toString().trim();
                // validatePhoneForSms may replace phoneNumber with the stored phone when the text
                // is masked, so the request below uses the field rather than the raw input.
                if (validatePhoneForSms(phoneNumber)) {
                    // Earlier pending requests are cleared before a new code request starts.
                    smsRequester.clearSubscriptions();
                    //获取验证码
                    smsRequester.login(phoneNumber, "0");
                }
            }
        } else if (view.getId() == R.id.title_left_txt_btn) {
            ActionLogger.logAction(getActivity(), "loginmoneymobi", "close", LoginConfig.clientSource);
            if (null != hostListener)
                hostListener.updateLoading(2, "登录关闭");
        } else if (view.getId() == R.id.title_left_btn) {
            getActivity().onBackPressed();
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (view.getId() == R.id.title_right_btn) {
            ActionLogger.logAction(getActivity(), "loginmoneymobi", "register", LoginConfig.clientSource);
            // Requires the host to be UserPhoneFragmentActivity; any other host throws
            // ClassCastException here.
            UserPhoneFragmentActivity activity = (UserPhoneFragmentActivity) getActivity();
            activity.flipToType("register");
        } else if (view.getId() == R.id.dynamic_relogin) {
            ActionLogger.logAction(getActivity(), "loginmoneymobi", "account", LoginConfig.clientSource);
            getActivity().onBackPressed();
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The targets set here are cleared again in onDestroyView.
     */
    private void registerCallbacks() {
        smsRequester.setTarget(this);
        smsRequester.setCallback(new DynamicLoginSmsSendCallback(this));

        countdownTimer.setTarget(this);
        countdownTimer.setCountdownListener(new DynamicLoginCountdownCallback(this));
    }

    /**
     * codeSent takes priority. With it false, the button is enabled only at exactly 11 characters,
     * so "1381234567" keeps it off and "13812345678" turns it on.
     */
    final void updateGetCodeButton() {
        if (codeSent) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        } else if (phoneInput.getText().length() == phoneLength) {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        }
    }

    /**
     * 返回键监听
     *
     * @return true：已拦截返回键；
     * false:未拦截返回键；
     */
    @Override
    public boolean handleBackPress() {
        // A back press while loading or showing an error only resets the loading view and is
        // consumed. In any other state it returns false so the host handles it.
        RequestLoadingView.State state = loadingState.getState();
        if (state == RequestLoadingView.State.Loading) {
            loadingState.reset();
            return true;
        } else if (state == RequestLoadingView.State.Error) {
            loadingState.reset();
            return true;
        }
        return false;
    }

    /**
     * A number containing "*", such as "138****5678", is not checked: phoneNumber is replaced by
     * LoginPrefs.getUserPhone() and the method returns true. Otherwise an empty or non-matching
     * number focuses and shakes the phone field, shows a tip and returns false.
     */
    private boolean validatePhoneForSms(String number) {

        String tip = null;
        if (number.contains("*")) {
            String phone = LoginPrefs.getUserPhone();
            phoneNumber = phone;
        } else if (TextUtils.isEmpty(number)) {
            tip = "请输入手机号";
        } else if (!isValidPhone(number)) {
            tip = "请输入正确的手机号";
        }

        if (tip != null) {
            phoneInput.requestFocus();
            phoneInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Applies the same phone rules as validatePhoneForSms, including the masked-number
     * substitution, then requires a non-empty code. A code failure focuses and shakes the code
     * field instead. Called from onClick and again from PhoneLoginHandler.
     */
    final boolean validateLoginInput(String number, String code) {

        String tip = null;
        if (number.contains("*")) {
            String phone = LoginPrefs.getUserPhone();
            phoneNumber = phone;
        } else if (TextUtils.isEmpty(number)) {
            tip = "请输入手机号";
        } else if (!isValidPhone(number)) {
            tip = "请输入正确的手机号";
        }


        if (tip != null) {
            phoneInput.requestFocus();
            phoneInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            tip = "请输入验证码";
        }
        if (tip != null) {
            codeInput.requestFocus();
            codeInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only checks for a non-empty value and shows a toast otherwise; no field is focused or
     * shaken.
     */
    private boolean validateImageCode(String code) {
        String tip = null;
        if (TextUtils.isEmpty(code)) {
            tip = "请输入图片验证码";
        }

        if (tip != null) {
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Accepts a 1, then a digit from 3 to 9, then eight more digits, 11 in all. "13912345678"
     * matches; "12912345678" and "1391234567" do not. The pattern is compiled again on each call.
     */
    public boolean isValidPhone(String phoneNumber) {
        String regex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that is present and not already recycled.
        if (financeBitmap != null && !financeBitmap.isRecycled()) {
            financeBitmap.recycle();
        }
        releaseImageLoader();
        // Pairs with the addListener in PhoneLoginHandler. It uses getActivity(), so it needs the
        // activity still attached.
        UserCenter.getInstance(getActivity().getApplicationContext()).removeListener(userCenterCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the setTarget calls made by registerCallbacks during onCreateView.
        if (smsRequester != null) {
            smsRequester.clearTarget();
        }
        if (countdownTimer != null) {
            countdownTimer.clearTarget();
        }
    }

    private void releaseImageLoader() {
        if (picLoader != null) {
            picLoader.cancel();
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
