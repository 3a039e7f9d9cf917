/*
 * Hosts the account screens, a login fragment and a phone-register fragment, in one container. A
 * CardAnimator flips the card between the two. An SsoLoginController handles third-party logins.
 * Every success path calls LoginDispatcher.onLoginSuccess and then finishWithDelay; the returned
 * timers are kept in fields so onDestroy can cancel them. Cancel paths call
 * LoginDispatcher.onLoginCancelled. After a cookie task finishes, a first third-party login can
 * open a phone-binding fragment before the activity finishes. Fragments report through
 * updateLoading with a type code: 0 success, 1 error, 2 cancel.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.fragment.PhoneRegisterFragment;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.anim.CardAnimator;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class UserAccountFragmentActivity extends BaseFragmentActivity implements LoginCookieTask.LoginFinishListener,
        LoadingController {

    public static final String activityTag = UserAccountFragmentActivity.class.getSimpleName();

    Request request;
    LoginFragment loginFragment;
    PhoneRegisterFragment registerFragment;
    /**
     * Timer returned by finishWithDelay on the updateLoading success path; cancelled in onDestroy
     * so it does not fire after the activity is gone.
     */
    CountDownTimer loginTimer;
    /**
     * Timer from the success paths in onActivityResult and onFinished; cancelled in onDestroy for
     * the same reason.
     */
    CountDownTimer resultTimer;
    private CardAnimator loginPager;
    private SsoLoginController ssoController;
    /**
     * Created at field initialisation so it is ready when SsoLoginController is built in onCreate.
     */
    private SafeHandler ssoListener = new UserAccountHandler(this);

    /**
     * Intent extra key whose value chooses the first fragment: registerTag opens the register
     * fragment, any other value or none opens the login fragment.
     */
    public static final String tagKey = "tag";
    public static final String loginTag = "login";
    public static final String registerTag = "register";
    public static final String fromPublishKey = "from_publish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drop saved fragment state so fragments are not restored
        if (savedInstanceState != null) {
            // The key is removed before super.onCreate, which is the point where saved fragments
            // would otherwise be restored.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        request = LoginDispatcher.requestFromIntent(getIntent());
        UserCenter.getInstance(this).startRegisterActivity();
        ActivityNavigator.applyTransition(this, R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out);
        // equalsIgnoreCase on a missing extra (null) returns false, so the login fragment is the
        // default.
        showFragment(registerTag.equalsIgnoreCase(getIntent().getStringExtra(tagKey)));

        ssoController = new SsoLoginController(this, ssoListener);

        // Built after the first fragment has been placed in the container, because the animator
        // wraps that same container.
        loginPager = new CardAnimator((ViewGroup) findViewById(R.id.container), this);
        loginPager.setFlipCallback(new UserAccountLoginListener(this));
    }

    /**
     * Creates each fragment lazily the first time it is needed and reuses it afterwards; a new
     * fragment gets the Request params from the intent as its arguments. The container's content
     * is then replaced.
     */
    void showFragment(boolean showRegisterFragment) {
        Fragment switchTo = showRegisterFragment ? registerFragment : loginFragment;
        if (null == switchTo) {
            if (showRegisterFragment) {
                switchTo = registerFragment = new PhoneRegisterFragment();
            } else {
                switchTo = loginFragment = new LoginFragment();
            }
            switchTo.setArguments(LoginDispatcher.requestFromIntent(getIntent()).getParams());
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.container, switchTo);
        // Committing with state loss allowed keeps the call from throwing when it runs after the
        // activity's state has been saved.
        trans.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume so the keyboard stays hidden when the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Hides the keyboard for the focused view first, then flips the card. registerTag flips from 0
     * to -90 degrees and loginTag flips from 0 to 90 degrees with a -1 first argument; any other
     * name only hides the keyboard.
     */
    public void switchPage(String name) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (registerTag.equals(name)) {
            loginPager.startCardFlip(0, 0f, -90f);
        } else if (loginTag.equals(name)) {
            loginPager.startCardFlip(-1, 0f, 90f);
        }
    }

    /**
     * Lets the fragment on top take a back press before the activity handles it.
     */
    interface BackHandler {
        boolean consumeBackPress();
    }

    /**
     * @return true if handled back pressing
     */
    private boolean handleBackPress() {
        // The SSO work is cancelled and its dialogs dismissed on every back press, even when the
        // fragment then consumes the press.
        if (ssoController != null) {
            ssoController.cancelBindTask();
            ssoController.dismissDialogs();
            ssoController.release(this);
        }
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns true only when the current container fragment implements BackHandler and its
        // consumeBackPress returns true.
        return top != null && top instanceof BackHandler && ((BackHandler) top).consumeBackPress();
    }

    @Override
    public void onBackPressed() {
        // When no fragment handled the press, the activity closes, the login is reported as
        // cancelled and pending UserCenter tasks are cancelled.
        if (!handleBackPress()) {
            super.onBackPressed();
            LoginDispatcher.onLoginCancelled("登录取消", request);
            UserCenter.getInstance(UserAccountFragmentActivity.this).cancelTask();
        }
    }

    /**
     * Despite the method name, this delegates to startQqSso on the controller.
     */
    public void cancelSso() {
        ssoController.startQqSso();
    }

    /**
     * start sso authorization(login)
     */
    public void startSso() {
        ssoController.authorizeWeibo();
    }

    /**
     * Passes a code to the controller with the "login" operation, the same call the code-258
     * result path uses.
     */
    public void loginWithCode(String code) {
        ssoController.handleWeixinCode(code, "login");
    }

    /**
     * Only acts once the login fragment exists; it is null until showFragment has created it.
     */
    final void resetLoginFragment() {
        if (loginFragment != null) {
            loginFragment.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLogger.logTagged("UserAccountFragmentActivity", "resultcode" + resultCode);

        // The SSO controller gets every result first, whatever the request code.
        if (ssoController != null) {
            SdkLogger.logTagged("mSSOLoginController--UserAccountFragmentActivity", "resultcode" + resultCode);
            ssoController.onActivityResult(requestCode, resultCode, data);
        }

        // For request codes 250, 304 and 306 with RESULT_OK, success is reported, RESULT_OK is set
        // on the calling intent and the activity finishes after a delay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 250:
                case 304:
                case 306: {
                    LoginSDKBean result = LoginDispatcher.onLoginSuccess(UserAccountFragmentActivity.this, "登录成功", request);
                    setResult(RESULT_OK, getIntent());
                    resultTimer = LoginDispatcher.finishWithDelay(UserAccountFragmentActivity.this, result, request);
                }
                break;
                default:
            }
        }

        // Checked whatever the result code is. If prefs record success and a stored code exists,
        // the code goes to the controller and the success flag is cleared so the same code is not
        // handled twice; otherwise the login fragment is reset and the login reported as
        // cancelled.
        if (requestCode == 258) {
            String weixin_code = LoginPrefs.getWeixinCode();
            if (LoginPrefs.isWeixinSuccess() && !TextUtils.isEmpty(weixin_code)) {
                SdkLogger.logTagged("uazzp", "LoginNewFragment:Weixin_code received");
                if (ssoController != null) {
                    ssoController.handleWeixinCode(weixin_code, "login");
                }
                LoginPrefs.setWeixinSuccess(false);
            } else {
                resetLoginFragment();
                LoginDispatcher.onLoginCancelled("登录取消", request);
            }

        }

    }

    @Override
    public void onFinished() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isFromPublish = intent.getBooleanExtra(fromPublishKey, false);
            boolean isFirstThirdLogin = intent.getBooleanExtra("is_first_third_login", false);
            if (isFirstThirdLogin && !isFromPublish && LoginPrefs.isLogin()) { // 首次三方登录且非发布时，进入绑定手机号页面
                FragmentTransaction fmTran = getSupportFragmentManager().beginTransaction();
                PhoneDynamicLoginFragment phoneFragment = new PhoneDynamicLoginFragment();
                // The intent's extras are reused so the binding fragment sees the original request
                // params, with its bind flags added.
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("to_bind_tel", true);
                bundle.putString("from_login", activityTag);
                bundle.putString("isbind", "bind");
                phoneFragment.setArguments(bundle);
                fmTran.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out,
                        R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
                fmTran.replace(R.id.container, phoneFragment);
                // Added to the back stack so back returns to the previous fragment instead of
                // closing the activity.
                fmTran.addToBackStack(null);
                fmTran.commitAllowingStateLoss();
                return;
            }
        }

        LoginSDKBean result = LoginDispatcher.onLoginSuccess(UserAccountFragmentActivity.this, "登录成功", request);
        resultTimer = LoginDispatcher.finishWithDelay(UserAccountFragmentActivity.this, result, request);

    }

    @Override
    protected void onDestroy() {
        // Releases in the same order as back handling, then cancels both timers so no delayed
        // finish runs after destruction.
        super.onDestroy();
        SdkLogger.logTagged(activityTag, "onDestroy");
        if (ssoController != null) {
            ssoController.cancelBindTask();
            ssoController.dismissDialogs();
            ssoController.release(this);
        }
        if (loginTimer != null) {
            loginTimer.cancel();
        }
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        UserCenter.getInstance(UserAccountFragmentActivity.this).cancelTask();

    }

    /**
     * Lets a fragment be cleared back to its starting state.
     */
    interface Resettable {
        void reset();
    }

    /**
     * Type 0 reports success and finishes after a delay, passing the loading views on. Type 1
     * resets the login fragment and reports an immediate error. Type 2 resets it, reports
     * cancellation and finishes at once. Any other type does nothing.
     */
    @Override
    public void updateLoading(int type, String tips, RequestLoadingView... viewAction) {
        switch (type) {
            case 0: {
                LoginSDKBean result = LoginDispatcher.onLoginSuccess(UserAccountFragmentActivity.this, tips, request);
                loginTimer = LoginDispatcher.finishWithDelay(UserAccountFragmentActivity.this, result, request, viewAction);
            }
                break;
            case 1:
                resetLoginFragment();
                LoginDispatcher.reportInstantError(tips, request);
                break;
            case 2:
                resetLoginFragment();
                LoginDispatcher.onLoginCancelled(tips, request);
                finish();
                break;
        }
    }
}
