/*
 * Runs a phone-number registration screen: the user types an 11-digit phone, requests an SMS code,
 * enters the 6-digit code and a password, and submits to UserCenter. onCreate builds the SMS
 * requester and the countdown task. onCreateView wires their callbacks to this fragment and builds
 * the views. Text watchers and the countingDown flag keep the two buttons' enabled state in step
 * with the input. The register click runs local checks, shows the loading view and hands the
 * request to UserCenter, whose listener is removed in onDestroy. Back presses are consumed while
 * the loading view shows its loading or error state.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import com.dortefen.loginsdk.utils.LoginValidator;
import com.dortefen.loginsdk.utils.ProtocolTextHelper;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Implements BackPressHandler so UserPhoneFragmentActivity can ask whether a back press was
 * consumed; clicks for every button and field go through the single onClick.
 */
public class QuickRegisterFragment extends Fragment implements View.OnClickListener, UserPhoneFragmentActivity.BackPressHandler {

    /**
     * 需要跳转动态登录的返回码
     */
    final int jumpCode = 514;
    /**
     * 国内用户手机号码长度
     */
    final int phoneLength = 11;
    /**
     * 用于接收更新Activity可用的接口
     */
    LoadingController listener;

    /**
     * 用户电话号码
     */
    String phone;
    
    /**
     * adUrl, protocolUrl and protocolText are read from the fragment arguments in onCreateView and
     * stay null when no arguments were passed; later checks use TextUtils.isEmpty, so null and
     * empty behave the same.
     */
    private String adUrl;
    
    private String protocolUrl;
    private String protocolText;
    
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    
    RequestLoadingView loadingView;
    Button registerButton;
    Button getCodeButton;
    private ImageView bannerView;
    private PicLoader imageLoader;
    
    private Animation shakeAnimation;

    static boolean shakeLoaded;  //是否已经加载了Animation
    
    //  令牌
    String tokenCode;
    
    /**
     * 动态登陆短信下发请求器
     */
    private PictureCodeLoginPresenter smsRequester;

    /**
     * 60秒倒计时任务
     */
    CountdownLoginTask countdown;

    /** 验证码重新获取需要等待的毫秒个数 */
    private final long countdownMillis = 60000L; 
    /** 当前是否处于等待下发验证码的状态 */
    boolean countingDown = false;
    
    /**
     * 用户中心注册请求监听
     */
    UserCenter.RequestListener userCenterListener = new RegisterRequestCallback(this);

    /**
     * 注册提交等待对话框
     */
    RequestLoadingDialog loadingDialog;

    /**
     * 等待界面跳转动态登录的Button监听
     */
    RequestLoadingDialog.DialogButtonListener buttonListener = new LoadingDialogListener(this);

    /**
     * Password that passed doRegister's empty check, kept so validatePassword and the register
     * call use the same value.
     */
    private String password;
    
    /**
     * 注册提交过程中，等待界面返回监听
     */
    RequestLoadingDialog.BackInterceptor cancelListener = new LoadingBackPressHandler(this);
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    

    /**
     * Must run before onCreateView, which calls registerCallbacks on the smsRequester and
     * countdown created here; listener stays null when the host activity does not implement
     * LoadingController, and the close button then only logs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof LoadingController) {
            listener = (LoadingController) getActivity();
        }
        
        smsRequester = new PictureCodeLoginPresenter(getActivity());
        countdown = new CountdownLoginTask();
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.loginsdk_quick_financeregister, container, false);
        // Log--> pageshow页面展现
        ActionLogger.logAction(getActivity(), "loginmoneymobiregi", "pageshow", LoginConfig.clientSource);
        // Arguments are optional; without them the banner falls back to the local picture and no
        // protocol text is added.
        if(getArguments() != null) {
            adUrl = getArguments().getString("com.dortefen:loginsdk:finance_reigst_adurl");
            protocolUrl = getArguments().getString("com.dortefen:loginsdk:login_protocol");
            protocolText = getArguments().getString("com.dortefen:loginsdk:login_protocol_text");
        }
        
        // 注册回调监听
        registerCallbacks();
        
        // load the shake animation.
        loadShakeAnimation();

        initTitleBar(root);
        
        initViews(root);
        
        // Must follow initViews, which looks up bannerView.
        loadBanner();
        
        return root;
    }

    /**
     * Saves only the tokenCode field, under the key tokencode.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("tokencode", tokenCode);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields an empty string, so after a restore tokenCode is not null;
            // without saved state the field keeps its current value.
            tokenCode = savedInstanceState.getString("tokencode", "");
        }
    }

    /**
     * 没有外部传递的广告图片url时显示本地图片，否则加载网络图片。
     */
    private void loadBanner() {
        if (TextUtils.isEmpty(adUrl)) {
            BitmapDrawable b = (BitmapDrawable)getResources().getDrawable(R.drawable.loginsdk_finance_registe_pic);
            bannerView.setImageBitmap(b.getBitmap());
        } else {
            imageLoader = new PicLoader();
            // The network check's result is passed as the third argument at the time of the call,
            // and the loader is kept in imageLoader so onDestroy can cancel it.
            imageLoader.loadImageForced(bannerView, adUrl,
                    NetUtils.isNetworkAvailable(getContext())); //展示网络图片。
        }
    }

    private void loadShakeAnimation() {
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        shakeLoaded = true;
    }

    /**
     * Init TitleBar
     */
    private void initTitleBar(View root) {
        // Swaps the image back button for a text cancel button; both title buttons dispatch to
        // onClick by id.
        root.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        final Button cancelBtn = (Button) root.findViewById(R.id.title_left_txt_btn);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(this);
        
        final TextView title = (TextView) root.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.quick_reg);
        
        final Button jumpBtn = (Button) root.findViewById(R.id.title_right_btn);

        jumpBtn.setText(R.string.login_manager_btn_text);
        jumpBtn.setVisibility(View.VISIBLE);
        jumpBtn.setOnClickListener(this);
    }
    /**
     * 初始化视图
     * @param root
     */
    private void initViews(View root) {
        // The dialog gets its button listener and back interceptor here, before any request can
        // start.
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setButtonListener(buttonListener);
        loadingDialog.setBackInterceptor(cancelListener);
        
        // 电话号码
        phoneEdit = (EditText) root.findViewById(R.id.dynamic_phone);
        // 校验码
        codeEdit = (EditText) root.findViewById(R.id.affirm_dynamic_phone);
        // 密码
        passwordEdit = (EditText) root.findViewById(R.id.affirm_pwd_phone);
        // 获取校验码
        getCodeButton = (Button) root.findViewById(R.id.get_affirm_button);
        // 注册
        registerButton = (Button) root.findViewById(R.id.reg_dynamic_password_button);
        // 金融广告图片
        bannerView = (ImageView) root.findViewById(R.id.dynamic_finance_layout);
        
        getCodeButton.setOnClickListener(this);
        // Starts disabled; updateGetCodeButton, called further down, enables it once the prefilled
        // number is 11 characters.
        getCodeButton.setClickable(false);   //默认不可点击
        registerButton.setOnClickListener(this);
        // The clickable state set here is immediately recomputed by updateRegisterButton, which
        // with an empty code field leaves the button grey and unclickable.
        registerButton.setClickable(true);
        updateRegisterButton();
        
        //预填手机号
        String financePhone = LoginPrefs.getFinanceUserPhone();
        // A null or empty stored phone becomes empty, so setText never receives null.
        if (financePhone == null || "".equals(financePhone)) {
            financePhone = "";
        }
        phoneEdit.setText(financePhone);
        
        //等待界面
        loadingView = (RequestLoadingView) root.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);
        // Watchers are attached after the prefill, so the setText above does not notify them;
        // updateGetCodeButton is then called by hand to reflect the prefilled number.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        updateGetCodeButton();
        // 协议
        TextView protocol = (TextView)root.findViewById(R.id.loginsdk_protocol);
        // Without protocolUrl the protocol TextView keeps its layout text; otherwise the
        // register-protocol string, formatted with protocolText, is added as clickable text linked
        // to protocolUrl.
        if (!TextUtils.isEmpty(protocolUrl)) {
            ProtocolTextHelper helper = new ProtocolTextHelper();
            helper.appendClickableText(protocol, protocolUrl,
                    getString(R.string.loginsdk_register_protocol,protocolText));
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is told to keep the keyboard hidden, then the phone field takes focus and
        // showSoftInput2 is called for it explicitly.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        phoneEdit.requestFocus();
        NetUtils.showSoftInput2(getContext(), phoneEdit);
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    /**
     * Update状态
     */
    final void updateRegisterButton() {
        // Enables submit only when the code is exactly 6 characters, the phone exactly 11 and the
        // password at least 6; for example phone 11, code 5 and password 8 take the else branch
        // and give the grey, unclickable style.
        if (codeEdit.getText().length() == 6
                && phoneEdit.getText().length() == 11 && passwordEdit.getText().length() >= 6) {
            registerButton.setTextColor(Color.WHITE);
            registerButton.setClickable(true);
            int color = getResources().getColor(R.color.dynamic_login_verify_color);
            registerButton.setBackgroundColor(color);
        } else {
            int color = getResources().getColor(R.color.unlogin_text_grey);
            registerButton.setTextColor(color);
            registerButton.setClickable(false);
            color = getResources().getColor(R.color.unlogin_bg_grey);
            registerButton.setBackgroundColor(color);
        }
    }
    
    @Override
    public boolean handleBackPress() {
        // Returns true, consuming the back press, only while loadingView is in Loading or Error,
        // and resets it out of that state; any other state lets the activity handle back normally.
        boolean intercepted = true;
        RequestLoadingView.State state = loadingView.getState();
        if (state == RequestLoadingView.State.Loading) {
            loadingView.reset();
        } else if (state == RequestLoadingView.State.Error) {
            loadingView.reset();
        } else {
            intercepted = false;
        }
        return intercepted;
    }
    
    @Override
    public void onClick(View v) {
        // Reports the click to WmdaAgent before dispatching on the view id.
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_right_btn) {
            // Log--> login点击“登录”，跳转至登录页面
            ActionLogger.logAction(getActivity(), "loginmoneymobiregi", "login", LoginConfig.clientSource);
            ((UserPhoneFragmentActivity) getActivity()).flipToType("login");
        } else if (v.getId() == R.id.title_left_txt_btn) {
            // Log--> close点击“关闭”的次数，结束注册
            ActionLogger.logAction(getActivity(), "loginmoneymobiregi", "close", LoginConfig.clientSource);
            if (listener != null) {
                // The code 2 and the message go to the host activity, which decides how the close
                // is handled.
                listener.updateLoading(2, "注册关闭");
            }
            
        } else if (v.getId() == R.id.dynamic_phone) {
            phoneEdit.requestFocus();
            NetUtils.showSoftInput2(getContext(), phoneEdit);
        } else if (v.getId() == R.id.affirm_dynamic_phone) {
            codeEdit.requestFocus();
            NetUtils.showSoftInput2(getContext(), codeEdit);
        } else if (v.getId() == R.id.affirm_pwd_phone) {
            passwordEdit.requestFocus();
            NetUtils.showSoftInput2(getContext(), passwordEdit);
        } else if (v.getId() == R.id.get_affirm_button) {
            // Log--> getcode点击“获取验证码”的次数
            ActionLogger.logAction(getActivity(), "loginmoneymobiregi", "getcode", LoginConfig.clientSource);
            // Without network a toast is shown and no request is sent.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            } else {
                //隐藏软键盘
                NetUtils.hideSoftInput(getContext(), v.getWindowToken());
                phone = phoneEdit.getText().toString().trim();
                //校验手机号后请求短信验证码
                if (validatePhone(phone)) {
                    // Pending SMS subscriptions are cleared before a new request is issued for the
                    // trimmed phone, which has passed validatePhone.
                    smsRequester.clearSubscriptions();
                    smsRequester.login(phone, "1");
                }
            }
        } else if (v.getId() == R.id.reg_dynamic_password_button) {
            // Log--> enter点击注册的次数
            ActionLogger.logAction(getActivity(), "loginmoneymobiregi", "enter", LoginConfig.clientSource);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            } else {
                //隐藏软键盘
                NetUtils.hideSoftInput(getContext(), v.getWindowToken());
                // The button is made unclickable before doRegister to block repeat taps;
                // doRegister makes it clickable again only on the password-validation branch, and
                // leaves it unclickable on the empty-code and empty-password returns.
                registerButton.setClickable(false);
                doRegister();
            }
        }
    }


    /**
     * 注册回调监听
     */
    private void registerCallbacks() {
        // Targets let the requester and the countdown call back into this fragment; onDestroyView
        // clears them, and onCreateView runs this again when the view is rebuilt.
        smsRequester.setTarget(this);
        smsRequester.setCallback(new QuickRegisterSmsRequestCallback(this));
        countdown.setTarget(this);
        countdown.setCountdownListener(new QuickRegisterCountdownCallback(this));
    }

    /**
     * 倒计时中或号码长度不对时禁用获取验证码按钮
     */
    final void updateGetCodeButton() {
        // countingDown is checked before the phone length, so an 11-digit number cannot re-enable
        // the button while the countdown runs.
        if (countingDown) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        } else if (phoneEdit.getText().length() == 11) {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        }
    }

    /** 
     * 提交用户注册请求前所做的检查
     */
    private void doRegister() {
        // phone keeps its previous value when the field is blank, such as the number last used for
        // the SMS request.
        if (!phoneEdit.getText().toString().trim().equals("")) {
            phone = phoneEdit.getText().toString().trim();
        }
        
        // This local tokenCode holds the typed SMS code and shadows the field; the field
        // this.tokenCode, restored from saved state, is sent separately as the last register
        // argument.
        String tokenCode = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        
        if (TextUtils.isEmpty(tokenCode)) {
            codeEdit.requestFocus();
            codeEdit.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), "验证码未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), "密码未填写", Toast.LENGTH_SHORT).show();
            return;
        }
        
        //密码规则校验
        this.password = password;
        // A true result from validatePassword re-enables the button and shakes the password field
        // without sending; only a false result shows the loading view and submits.
        if (LoginValidator.validatePassword(getContext(), this.password)) {
            registerButton.setClickable(true);
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
        } else {
            // 发送注册请求
            loadingView.showLoading(getString(R.string.reg_wait_alert));
            // The listener is added on every submit and removed only in onDestroy.
            UserCenter.getInstance(getActivity()).addListener(userCenterListener);
            UserCenter.getInstance(getActivity()).register(LoginConfig.clientSource, phone, tokenCode, password, this.tokenCode);
        }
    }

    private boolean validatePhone(String phone) {
        boolean check = false;
        String msg = null;
        if (TextUtils.isEmpty(phone)) {
            msg = "请输入手机号";
        } else if (!com.dortefen.loginsdk.activity.LoginValidator.isPhoneNumber(phone)) {
            msg = "请输入正确的手机号";
        }
        
        // Any message means failure: the phone field gets focus, shakes and shows the toast, and
        // false is returned; for example an empty phone gives the first message.
        if (msg != null) {
            phoneEdit.requestFocus();
            phoneEdit.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else {
            check = true;
        }
        
        return check;
    }

    @Override
    public void onDestroy() {
        // After the superclass call, the banner load is cancelled and the register listener is
        // detached from UserCenter through the application context.
        super.onDestroy();
        // 释放imageLoader
        releaseImageLoader();
        //注销用户中心注册请求
        UserCenter.getInstance(getActivity().getApplicationContext()).removeListener(userCenterListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Clearing targets detaches callbacks from the destroyed view while the objects themselves
        // are kept; registerCallbacks sets the targets again on the next onCreateView.
        if (smsRequester != null) {
            smsRequester.clearTarget();
        }
        
        if (countdown != null) {
            //不在页面的时候不进行倒计数
            countdown.clearTarget();
        }
    }

    private void releaseImageLoader() {
        if (imageLoader != null) {
            imageLoader.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // These visibility and lifecycle overrides only forward state to WmdaAgent around the
        // superclass call.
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
