/*
 * Implements the password login screen. It restores a remembered phone number and encrypted
 * password from preferences, enables the login button once the inputs are long enough, and on a
 * tap hides the keyboard and posts a delayed MSG_LOGIN to its SafeHandler. The fields username,
 * password, captchaDialog, captchaTask and loginCallback are package-visible so that the helper
 * classes built with this fragment can read and replace them. showCaptchaDialog starts a
 * CaptchaLoadTask, and CaptchaDialogListener resubmits the login with the typed code and the
 * shared static vcodeKey. Back presses, onPause and onDestroy each cancel the task, recycle the
 * captcha bitmap and dismiss the dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.helper.PicLoader;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.crypto.Base64Decoder;
import com.dortefen.loginsdk.utils.crypto.DesCipher;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;
import com.dortefen.loginsdk.views.AuthDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.UnsupportedEncodingException;

/**
 * 金融登陆
 */
public class FinanceLoginFragment extends Fragment implements View.OnClickListener, UserPhoneFragmentActivity.BackPressHandler {
    /**
     * Delay in milliseconds between the login tap and delivery of MSG_LOGIN to handler.
     */
    private static final long DELAY_MILLIS = 300;
    private static final int MSG_LOGIN = 111;
    /**
     * Receives the delayed MSG_LOGIN posted from onClick; it is built with this fragment.
     */
    private SafeHandler handler = new LoginMessageHandler(this);
    private Button loginButton;
    /**
     * Last captcha image shown in the dialog. It is recycled before being replaced and again on
     * back, pause and destroy, so it must not be drawn after those points.
     */
    private Bitmap captchaBitmap;
    private Animation shakeAnimation;
    /**
     * Rotation on the dialog's refresh control while a CaptchaLoadTask runs; onPreExecute reloads
     * it and onPostExecute stops that same instance.
     */
    private Animation refreshAnimation;
    /**
     * Set only when the hosting activity implements LoadingController, so every use must check it
     * for null.
     */
    LoadingController loginListener;
    /**
     * Null until onActivityCreated, which is why onClick checks it before each use.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Credentials that CaptchaDialogListener resubmits together with the captcha code;
     * saveCredentials returns early if either one is null.
     */
    String username, password;
    private ImageView adImage;
    private PicLoader imageLoader;
    /**
     * Static, so it is shared by all instances; the same key goes to the captcha fetch and to
     * loginWuba, pairing the image with the submitted code.
     */
    static String vcodeKey = "";
    /**
     * 带回的广告链接地址
     */
    private String adUrl;
    /**
     * 记住的用户名
     */
    private String savedUsername;

    /**
     * 记住的密码
     */
    private String savedPassword;


    RequestLoadingView loadingView;

    EditText usernameInput;
    EditText passwordInput;

    /**
     * Created lazily by showCaptchaDialog; onPause sets it back to null when it was showing, so
     * the next request builds a new dialog.
     */
    AuthDialog captchaDialog;
    /**
     * The fetch in flight, if any; every new fetch cancels this one first.
     */
    CaptchaLoadTask captchaTask;

    /**
     * Removed from UserCenter on back, on destroy and on captcha cancel, so it stops receiving
     * results after those points.
     */
    UserCenter.RequestListener loginCallback = new FinanceLoginResultCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof com.dortefen.loginsdk.internal.LoadingController) {
            loginListener = (com.dortefen.loginsdk.internal.LoadingController) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取广告图地址
        if (getArguments() != null) {
            // Missing arguments or a missing key leave adUrl null, which setupAdImage treats as no
            // advert.
            adUrl = getArguments().getString("com.dortefen:loginsdk:finance_login_adurl");
        }

        View view = inflater.inflate(R.layout.loginsdk_account_finlogin_view, container, false);
        //display log
        ActionLogger.logAction(getActivity(), "loginmoney", "pageshow",LoginConfig.clientSource);

        // 标题栏样式调整
        view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);

        Button titleLeftBtn = (Button) view.findViewById(R.id.title_left_txt_btn);
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleLeftBtn.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.login_user_title);

        Button titleRightBtn = (Button) view.findViewById(R.id.title_right_btn);
        titleRightBtn.setText(R.string.register_text);
        titleRightBtn.setVisibility(View.VISIBLE);
        titleRightBtn.setOnClickListener(this);

        /* initialize login form inputs */
        usernameInput = (EditText) view.findViewById(R.id.login_username);
        usernameInput.requestFocus();
        passwordInput = (EditText) view.findViewById(R.id.login_password);
        adImage = (ImageView) view.findViewById(R.id.dynamic_finance_layout);

        loginButton = (Button) view.findViewById(R.id.login_login_button);
        loginButton.setOnClickListener(this);
        loginButton.setClickable(false);

        view.findViewById(R.id.username_layout).setOnClickListener(this);
        view.findViewById(R.id.password_layout).setOnClickListener(this);
        view.findViewById(R.id.forget_password).setOnClickListener(this);
        view.findViewById(R.id.dynamic_login).setOnClickListener(this);

        loadingView = (RequestLoadingView) view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        // 上次输入的用户名
        String username = LoginPrefs.getFinanceUserPhone();
        // A null or empty stored phone becomes an empty field; restoreCredentials below may then
        // overwrite it with the remembered phone.
        if(username == null || "".equals(username)){
            username = "";
        }
        usernameInput.setText(username);

        // Run once with the initial text, because the text watchers are attached only after the
        // first setText.
        updateLoginButton();

        //图片加载
        setupAdImage();

        // The watchers are attached before restoreCredentials runs, so any text it sets passes
        // through them.
        usernameInput.addTextChangedListener(new FinanceUsernameWatcher(this));
        passwordInput.addTextChangedListener(new FinancePasswordWatcher(this));
        TextView registProtocol = (TextView) view.findViewById(R.id.loginsdk_protocol);
        //恢复账号和密码
        restoreCredentials();
        return view;
    }

    /**
     * 更新按钮状态
     */
    final void updateLoginButton() {
        // Both lengths count characters. For example, "ab" with "123456" enables the button, while
        // "ab" with "12345" leaves it grey and unclickable.
        if (usernameInput.getText().length() >= 2 && passwordInput.getText().length() >= 6) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int bgColor = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(bgColor);
        } else {
            int disableColor = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(disableColor);
            loginButton.setClickable(false);
            int bgColor = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(bgColor);
        }
    }

    /**
     * 设置广告图片
     */
    private void setupAdImage() {
        // An empty or null adUrl shows the bundled finance picture. Otherwise PicLoader loads the
        // URL and is told whether the network is currently available.
        if (TextUtils.isEmpty(adUrl)) {
            //设置默认图片
            BitmapDrawable bitmapDrawable = (BitmapDrawable) (getResources().getDrawable(R.drawable.loginsdk_finance_login_pic));
            adImage.setImageBitmap(bitmapDrawable.getBitmap());
        } else {
            // Kept in a field so that releaseAdLoader can cancel the load in onDestroy.
            imageLoader = new PicLoader();
            imageLoader.loadImageForced(adImage, adUrl, NetUtils.isNetworkAvailable(getContext()));
        }
    }

    @Override public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
		super.onResume();
        // When the screen returns with the captcha dialog still up, its keyboard is raised again.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.showKeyboard();
        }
    }

    /**
     * 清空用户名密码
     */
    private void clearSavedCredentials() {
        com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper.saveRememberedLogin("", "");
    }

    /**
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // shakeAnimation stays null until this line runs, and the validation methods pass it to
        // startAnimation.
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to be visible for this window, then makes the username field
        // focusable and shows the keyboard for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        usernameInput.setFocusable(true);
        //弹出输入键盘
        inputMethodManager.showSoftInput(usernameInput, 0);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The register branch casts the host, so it requires the activity to be a
        // UserPhoneFragmentActivity.
        if (v.getId() == R.id.title_right_btn) {
            //display log
            ActionLogger.logAction(getActivity(), "loginmoney", "register",LoginConfig.clientSource);
            UserPhoneFragmentActivity activity = (UserPhoneFragmentActivity) getActivity();
            activity.flipToType("register");
        } else if (v.getId() == R.id.login_login_button) {
            ActionLogger.logAction(getActivity(), "loginmoney", "enter",LoginConfig.clientSource);
            // Without a network the tap only shows a toast, and nothing is posted to handler.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // The login is not started here: MSG_LOGIN reaches handler after DELAY_MILLIS, after
            // the keyboard hide request. Repeated taps each post another message.
            handler.sendEmptyMessageDelayed(MSG_LOGIN, DELAY_MILLIS);
        } else if (v.getId() == R.id.username_layout) {
            usernameInput.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(usernameInput, 0);
            }
        } else if (v.getId() == R.id.password_layout) {
            passwordInput.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(passwordInput, 0);
            }
        } else if (v.getId() == R.id.title_left_txt_btn) {
            //display log
            ActionLogger.logAction(getActivity(), "loginmoney", "close",LoginConfig.clientSource);
            // Reports the close to the activity only if it implements LoadingController, and does
            // so before the activity is closed.
            if (loginListener != null) {
                loginListener.updateLoading(2, "登录关闭");
            }
            ActivityNavigator.closeActivity(getActivity());
        } else if (v.getId() == R.id.forget_password) {// 点击忘记密码
            ActionLogger.logAction(getActivity(), "loginmoney", "forget",LoginConfig.clientSource);
            openForgetPassword();
        } else if (v.getId() == R.id.dynamic_login) {// 点击动态登录
            ActionLogger.logAction(getActivity(), "loginmoney", "mobile",LoginConfig.clientSource);
            // Swaps in DynamicLoginFragment with the same arguments, so the advert URL carries
            // over, and adds it to the back stack so Back returns to this screen. The four
            // animations are for enter, exit, pop-enter and pop-exit.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            DynamicLoginFragment dl = new DynamicLoginFragment();
            dl.setArguments(getArguments());
            ft.setCustomAnimations(
                    R.anim.loginsdk_push_left_in,
                    R.anim.loginsdk_push_left_out,
                    R.anim.loginsdk_push_right_in,
                    R.anim.loginsdk_push_right_out
            );
            ft.replace(R.id.container, dl);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * 忘记密码
     */
    private void openForgetPassword() {
        PhoneRetrievePasswordActivity.start(getActivity(), 304);
    }

    /**
     * 保存用户名和密码
     */
    final void saveCredentials() {
        // Nothing is stored unless both fields are set; an empty password is saved with a null
        // encrypted value.
        if (username == null || password == null) {
            return;
        }

        String encrypt = null;
        if (password != null && !"".equals(password)) {
            // The password is encrypted through DesCipher with a key decoded from the embedded
            // Base64 constant, the same key restoreCredentials decrypts with. If encryption
            // throws, encrypt stays null and null is saved.
            try {
                encrypt = new DesCipher().encrypt(new String(Base64Decoder.decode("Mm0yb5atORAgU8O5w80IG4QxGYB8FgAmsjBysch="
                        .toCharArray())), password);
            } catch (Exception e) {

            }
        }

        // The phone is written both to the remember-phone preference that restoreCredentials reads
        // and to the remembered login pair.
        LoginPrefs.setRememberUserPhone(username);
        LoginPrefsHelper.saveRememberedLogin(username, encrypt);
    }

    /**
     * 恢复用户名和密码
     */
    private void restoreCredentials() {
        // The remember-password preference is set to true on every restore, whatever value it held
        // before.
        final boolean isRememberPasswordChecked = true;
        LoginPrefs.setLoginRememberPassword(isRememberPasswordChecked);
        savedUsername = LoginPrefs.getRememberUserPhone();
        if (!TextUtils.isEmpty(savedUsername)) {

            // Read only when a remembered phone exists.
            savedPassword = LoginPrefsHelper.getRememberedPassword(getActivity());

            if (savedPassword != null && !"".equals(savedPassword)) {
                try {
                    // Decryption uses the same key as saveCredentials; on failure the error is
                    // logged and savedPassword keeps the stored text.
                    savedPassword = new DesCipher().decrypt(
                            new String(Base64Decoder.decode("Mm0yb5atORAgU8O5w80IG4QxGYB8FgAmsjBysch=".toCharArray())), savedPassword);

                } catch (Exception e) {
                    SdkLogger.logTaggedCompat("LOGIN_SDK", "理财登录密码解析失败" + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(savedUsername)) {
                usernameInput.setText(savedUsername);
            }

        } else {
            // With no remembered phone both fields are cleared, which also clears the finance
            // phone set earlier in onCreateView.
            usernameInput.setText("");
            passwordInput.setText("");
        }
    }

    /**
     * Each call starts a fresh image fetch and attaches a new CaptchaDialogListener. The dialog
     * itself is reused unless onPause has set it to null.
     */
    final void showCaptchaDialog() {
        if (captchaDialog == null) {
            captchaDialog = new AuthDialog(getActivity());
        }

        // An earlier fetch is cancelled before the new one starts, for example when a second
        // prompt arrives while the first image is still loading.
        TaskRunner.cancel(captchaTask);

        captchaTask = new CaptchaLoadTask();
        captchaTask.execute(LoginConfig.clientSource, vcodeKey);

        captchaDialog.setListener(new CaptchaDialogListener(this));
        captchaDialog.setTitleText(R.string.login_phone_verify_title);
        //display log
        ActionLogger.logAction(getActivity(), "picturecode", "pageshow",LoginConfig.clientSource);

        // Inputs are cleared only when the dialog opens. If it is already showing, the typed code
        // is kept and only the image is reloaded.
        if (false == captchaDialog.isShowing()) {
            captchaDialog.clearInputs();
            captchaDialog.show();
        }
    }

    /**
     * 验证用户名密码
     */
    final boolean validateCredentials(String username, String password) {
        String usernameError = null;
        String passwordError = null;
        boolean result = false;

        try {
            // Length is measured in GBK bytes, so a Chinese character counts as 2 and an ASCII
            // letter as 1. A single Chinese character meets the 2-byte minimum, "a" fails it, and
            // anything over 50 bytes fails.
            if (TextUtils.isEmpty(username)) {
                usernameError = getString(R.string.login_check_format_5);
            } else if (username.getBytes("GBK").length > 50) {
                usernameError = getString(R.string.login_check_1);
            } else if (username.getBytes("GBK").length < 2) {
                usernameError = getString(R.string.login_check_2);
            } else if (LoginValidator.containsSpecialChars(username)) {
                usernameError = getString(R.string.login_check_3);
            }
            // The first failing username check wins: focus moves to the field, the field shakes, a
            // toast shows the message, and the password is not checked.
            if (usernameError != null) {
                usernameInput.requestFocus();
                usernameInput.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), usernameError, Toast.LENGTH_SHORT).show();
                return result;
            }

            // The pattern accepts any 6 to 16 characters except line terminators, which . does not
            // match. For example, "12345" fails and "123456" passes.
            if (TextUtils.isEmpty(password)) {
                passwordError = getString(R.string.reg_check_format_6);
                /* 密码须由6～16个字符组成 */
            } else if (!password.matches("^(.){6,16}$")) {
                passwordError = getString(R.string.login_check_4);
            }

            if (passwordError != null) {
                passwordInput.requestFocus();
                passwordInput.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), passwordError, Toast.LENGTH_SHORT).show();
                return result;
            }

            // Reached only when both checks pass; an UnsupportedEncodingException from GBK leaves
            // the result false and shows no message.
            result = true;
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * Always cleans up the captcha bitmap, task, dialog and login callback. The back press counts
     * as handled only when the loading view was in Loading or Error, in which case the view is
     * reset instead of leaving the screen.
     */
    @Override public boolean handleBackPress() {
        SdkLogger.logTagged("devuser", "login back");
        boolean handled = false;
        // The state is read before the cleanup below runs.
        RequestLoadingView.State state = loadingView.getState();
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaTask != null) {
            TaskRunner.cancel(captchaTask);
        }
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        UserCenter.getInstance(getActivity()).removeListener(loginCallback);
        if (state == RequestLoadingView.State.Loading) {
            loadingView.reset();
            handled = true;
        } else if (state == RequestLoadingView.State.Error) {
            loadingView.reset();
            handled = true;
        }
        return handled;
    }

    @Override public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
        // Same cleanup as handleBackPress, except that the login callback stays registered and a
        // showing dialog is also set to null, so showCaptchaDialog builds a new one.
        if (captchaBitmap != null && false == captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }

        if (captchaTask != null) {
            TaskRunner.cancel(captchaTask);
        }
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (captchaBitmap != null && false == captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }

        if (captchaTask != null) {
            TaskRunner.cancel(captchaTask);
        }
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        UserCenter.getInstance(getActivity()).removeListener(loginCallback);
        // Also stops the advert load started in setupAdImage.
        releaseAdLoader();
    }

    /**
     * 释放广告加载器
     */
    private void releaseAdLoader() {
        if(imageLoader != null){
            imageLoader.cancel();
        }
    }

    /**
     * Fetches the captcha image for the given client source and vcodeKey off the main thread and
     * shows it in captchaDialog. As an inner class it reads and writes the fragment's
     * captchaBitmap, captchaDialog and refreshAnimation.
     */
    class CaptchaLoadTask extends ConcurrentAsyncTask<String, Void, LoginAuthenticationBean> {

        /**
         * Set when the fetch throws; onPostExecute then shows nothing and only stops the
         * animation.
         */
        private Exception lastException;
        /**
         * Filled in onPostExecute only when the host is a UserPhoneFragmentActivity; with any
         * other host the image update is skipped.
         */
        private UserPhoneFragmentActivity activity;

        @Override protected void onPreExecute() {
            // Loaded into the shared field so that onPostExecute can stop the same animation; with
            // no dialog yet, the animation is loaded but not started.
            refreshAnimation = AnimationUtils.loadAnimation(getActivity(),  R.anim.loginsdk_area_refresh_rotate);
            if (null != captchaDialog) {
                captchaDialog.setRefreshAnimated(refreshAnimation, true);
            }
        }

        /**
         * params must be the client source followed by vcodeKey, the order every execute call
         * uses; any exception is stored and null is returned.
         */
        @Override protected LoginAuthenticationBean doInBackground(String... params) {
            String clientSource = params[0];
            String vcodeKey = params[1];
            try {
                return PassportApi.getImageAuthentication(clientSource, vcodeKey);
            } catch (Exception e) {
                lastException = e;
            }
            return null;
        }

        @Override protected void onPostExecute(LoginAuthenticationBean bitmap) {
            captchaDialog.setRefreshAnimated(refreshAnimation, false);
            if (null == lastException && getActivity() != null) {
                if (getActivity() instanceof UserPhoneFragmentActivity) {
                    activity = (UserPhoneFragmentActivity) getActivity();
                }
                // The image is applied only when the fetch succeeded and the activity is still
                // alive.
                if (activity != null && !activity.isDestroyed()) {
                    if (bitmap != null) {
                        // The previous image is recycled before the field is replaced, so only one
                        // captcha bitmap is held at a time.
                        if (captchaBitmap != null && false == captchaBitmap.isRecycled()) {
                            captchaBitmap.recycle();
                        }
                        captchaBitmap = bitmap.getBitmap();
                        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                            captchaDialog.setAffirmImage(captchaBitmap);
                            captchaDialog.setUnableVisible(false);
                        }
                    } else {
                        // A null result with no exception shows the dialog's unable area, whose
                        // tap refetches through onUnableClick, plus a toast.
                        captchaDialog.setUnableVisible(true);
                        ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
                    }
                }
            }
        }
    }

    /**
     * 校验手机号
     */
    final boolean validatePhone(String username) {
        // Checks for empty input first, then LoginValidator.isPhoneNumber, and reports a failure
        // the same way validateCredentials does: focus, shake and toast.
        String usernameError = null;
        boolean result = false;
        if (TextUtils.isEmpty(username)) {
            usernameError = "请输入手机号";
        } else if (!LoginValidator.isPhoneNumber(username)) {
            usernameError = "请输入正确的手机号";
        }
        if (usernameError != null) {
            usernameInput.requestFocus();
            usernameInput.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), usernameError, Toast.LENGTH_SHORT).show();
            return result;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reports the hidden change to WmdaAgent before the framework handles it.
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility hint to WmdaAgent before the framework handles it.
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
