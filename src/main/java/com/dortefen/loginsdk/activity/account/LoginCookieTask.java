/*
 * Runs a passport confirmation request off the UI thread and applies its outcome to the hosting
 * activity. The constructor picks the loading UI: those taking a RequestOldLoadingDialog use the
 * old dialog, and the others use a RequestLoadingView or a PwdInputDialog. doInBackground sends
 * the URL, city id and open id from execute's arguments, plus the stored mobile, to
 * PassportApi.confirmPsw. onPostExecute hides the loading UI, records the user name and branches
 * on the returned code. On code 0 with a stored PPU it starts the inner UserInfoTask, whose result
 * handler writes the bind prefs and then ends the flow by notifying or finishing the activity.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.model.SessionInfo;
import com.dortefen.loginsdk.model.UserAccountInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.Analytics;
import com.dortefen.loginsdk.utils.ErrorHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.PwdInputDialog;
import com.dortefen.loginsdk.views.RequestOldLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * @Description: 获取outthLogincookie
 */
public class LoginCookieTask extends ConcurrentAsyncTask<String, Void, SessionInfo> {
    /***
     * Implemented by the activity to be notified when login finishes; otherwise the activity is finished.
     */
    public interface LoginFinishListener {
        /**
         * Called by UserInfoTask's result handler in place of finishing the activity, whatever the
         * outcome of the user-info request.
         */
        void onFinished();
    }

    /**
     * Read only when useOldDialog is false; it may be null, and then no loading indicator is shown
     * or reset.
     */
    RequestLoadingView loadingView;
    /**
     * Must be non-null for the constructors that set useOldDialog, because onPreExecute and
     * onPostExecute call it without a null check on that path.
     */
    public RequestOldLoadingDialog dialog;

    private int loginType;

    private Activity activity;

    /**
     * Set only by the PwdInputDialog constructor; its only use here is cancel() on code 410.
     */
    public PwdInputDialog loadingHolder;
    private String cookieSource;
    private SessionInfo result;
    String nickName;
    /**
     * Third-party account names. On success the values qq, wechat and sina set the matching bind
     * prefs, and any non-null list marks bindings as fetched.
     */
    private ArrayList<String> third;
    /**
     * 传过来的手机号
     */
    private String mobile;
    /**
     * fragment management
     */
    private FragmentManager fragmentManager;
    /**
     * Passed to UserCenter on success and to the verification fragments; it comes only from
     * setPassword, never from a constructor.
     */
    private String password;
    private String pwd;


    /**
     * Must be called before execute for codes 9 and 11 to open a fragment; without it those codes
     * only show a toast.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Same as the five-argument old-dialog constructor, and also stores cpid as cookieSource.
     */
    public LoginCookieTask(Activity context, RequestOldLoadingDialog dialog, int loginType, String name, String pwd,
                           String cpid) {
        this(context, dialog, loginType, name, pwd);
        cookieSource = cpid;
    }

    /**
     * Also takes the nickname and the third-party list that are used when the login succeeds.
     */
    public LoginCookieTask(Activity context, RequestOldLoadingDialog dialog, int loginType, String name, String pwd,
                           String cpid, String nickname,
                           ArrayList<String> third) {
        this(context, dialog, loginType, name, pwd);
        cookieSource = cpid;
        this.nickName = nickname;
        this.third = third;
    }

    /**
     * Base constructor for the old-dialog path. mobile stays null, so confirmPsw receives null and
     * no mobile login token is saved.
     */
    public LoginCookieTask(Activity context, RequestOldLoadingDialog dialog, int loginType,
                           String name, String pwd) {
        this.dialog = dialog;
        this.activity = context;
        this.loginType = loginType;
        this.account = name;
        this.pwd = pwd;
        useOldDialog = true;
    }

    /**
     * 是否是在使用旧的Fragment Dialog 替换成了 Dialog View
     */
    private boolean useOldDialog;

    /**
     * New-style constructor. dialog stays null, so the success path dismisses it only behind its
     * null check.
     */
    public LoginCookieTask(Activity activity, RequestLoadingView loadingView,
                           String account, String mobile, String cpid) {
        this.loadingView = loadingView;
        this.activity = activity;
        this.account = account;
        this.cookieSource = cpid;
        this.mobile = mobile;
        useOldDialog = false;
    }

    /**
     * No loading indicator appears in onPreExecute because loadingView stays null here.
     */
    public LoginCookieTask(Activity context, PwdInputDialog loadingHolder,
                           String account, String mobile, String cpid) {
        this.loadingHolder = loadingHolder;
        this.activity = context;
        this.account = account;
        this.cookieSource = cpid;
        this.mobile = mobile;
        useOldDialog = false;
    }

    @Override
    protected void onPreExecute() {
        // Mirrors the branch in onPostExecute, so the indicator shown here is the one hidden or
        // reset there.
        if (useOldDialog) {
            dialog.showLoading(activity.getString(R.string.login_wait_alert));
        } else if (loadingView != null) {
            loadingView.showLoading(activity.getString(R.string.login_wait_alert));
        }
    }

    private String account;
    private String bindKey;
    private Exception lastException;

    @Override
    protected SessionInfo doInBackground(String... params) {
        SdkLogger.logTagged("login", "getOuthLoginCookie");
        // Arguments are positional: url, then an optional cityId, then an optional open id. With
        // zero or more than three arguments url stays empty.
        int length = params.length;
        String url = "";
        String cityId = "";
        String OPENID = "";
        if (1 == length) {
            url = params[0];
        } else if (2 == length) {
            url = params[0];
            cityId = params[1];
        } else if (3 == length) {
            url = params[0];
            cityId = params[1];
            OPENID = params[2];
        }
        SessionInfo sessionInfo = null;
        try {
            // An empty url skips the request and yields null, which onPostExecute reports as a
            // bind failure.
            if (!TextUtils.isEmpty(url)) {
                SdkLogger.logTagged("login", "Cookie url " + url);
                sessionInfo = PassportApi.confirmPsw(url, cityId, mobile, OPENID);
                if (sessionInfo != null && sessionInfo.getCookies() !=null){
                    sessionInfo.setCookies(sessionInfo.getCookies());
                }
            }
        } catch (Exception e) {
            // The failure is swallowed: the exception is kept and null is returned, so
            // onPostExecute takes the failure branch.
            lastException = e;
            SdkLogger.logErrorCompat(activity.getClass().getSimpleName(), "", e);
        }
        return sessionInfo;
    }

    @Override
    protected void onPostExecute(SessionInfo result) {
        // Returning early leaves the loading indicator visible and skips every UserCenter and
        // prefs write.
        if (activity.isFinishing()) {
            return;
        }
        if (useOldDialog) {
            dialog.hideLoading();
        } else if (loadingView != null) {
            loadingView.reset();
        }
        // The account name is stored before the result is checked, so it is saved even when the
        // login fails.
        UserCenter.getInstance(activity.getApplicationContext()).setUserName(account);
        if (!TextUtils.isEmpty(mobile)) {
            UserCenter.getInstance(activity.getApplicationContext()).setMobileLoginToken(mobile);
        }
        // A result without cookies is handled the same as no result at all.
        if (result != null && result.getCookies() != null) {
            SdkLogger.logTagged("LoginDebug", "code = " + result.getOpenId());
            // The value from getOpenId acts as the status code. When it is null, nothing happens
            // beyond hiding the loading UI and saving the name.
            if (result.getOpenId() != null) {
                if ("0".equals(result.getOpenId())) {                    //成功
                    Analytics.setCookies(activity, result.getCookies());
                    SdkLogger.logTagged("LoginCookieAsyncTask", "cookies received");
                    // Without a stored PPU only a log line is written; UserInfoTask is not
                    // started, so the activity is neither notified nor finished.
                    if (TextUtils.isEmpty(LoginPrefs.getPpu())) {
                        SdkLogger.logTaggedCompat("login", "getPPU null");
                    } else {
                        showBindSuccessToast();
                        UserCenter.getInstance(activity).sendPushLogin();
                        UserCenter.getInstance(activity).setPassword(password);
                        UserCenter.getInstance(activity).setNickname(nickName);
                        // Arguments are client source, app setting, PPU and a callback URL;
                        // UserInfoTask passes indexes 1 and 2 to getUserInfo.
                        new UserInfoTask().execute(new String[]{LoginConfig.clientSource,
                                DeviceUtils.getAppSetting(activity.getApplicationContext()),
                                LoginPrefs.getPpu(), "https://passport.example/"});
                        // Entries other than qq, wechat and sina are ignored, and an empty
                        // non-null list still sets the fetched flag to true.
                        if (third != null) {
                            for (String t : third) {
                                if ("qq".equals(t)) {
                                    LoginPrefs.setBindQq(true);
                                } else if ("wechat".equals(t)) {
                                    LoginPrefs.setBindWx(true);
                                } else if ("sina".equals(t)) {
                                    LoginPrefs.setBindSina(true);
                                }
                            }
                            LoginPrefs.setGetBind(true);
                        } else {
                            LoginPrefs.setGetBind(false);
                        }
                        if (!TextUtils.isEmpty(nickName)) {
                            // UserInfoTask's result handler writes BindHead, BindWx and BindQq
                            // again when its response carries data.
                            LoginPrefs.setBindHead(nickName);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else if ("-4".equals(result.getOpenId())) {
                    // nothing to do for -4
                } else if ("410".equals(result.getOpenId())) {
                    // Code 410 shows a timeout message and closes the password dialog if this task
                    // was built with one.
                    Toast.makeText(activity, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                    if (loadingHolder != null) {
                        loadingHolder.cancel();
                    }
                } else if ("9".equals(result.getOpenId())) {
                    // Code 9 needs a FragmentManager from setFragmentManager and a view with id
                    // container in the activity. The fragment is added to the back stack so that
                    // Back pops it.
                    if (fragmentManager == null) {
                        Toast.makeText(activity, "该页面不支持FragmentActivity", Toast.LENGTH_SHORT).show();
                    } else {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        SdkLogger.logTagged("LoginCookieAsyncTask", "result.getCode()=" + result.getOpenId());
                        PassportSafeguardFragment passportSafeguardFragment = new PassportSafeguardFragment();
                        // newInstance replaces the instance created on the line above, and the
                        // three trailing empty strings are passed as they stand.
                        passportSafeguardFragment = PassportSafeguardFragment.newInstance(result.getReturnUrl(), result.getUid(), password, nickName, true, "", "", "");
                        fragmentTransaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
                        fragmentTransaction.replace(R.id.container, passportSafeguardFragment);
                        fragmentTransaction.addToBackStack(null);
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state, and in that case it is not restored.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else if ("11".equals(result.getOpenId())) {
                    // Code 11 takes the same steps as code 9 but opens TelVerifyFragment, which
                    // also receives the mobile number.
                    if (fragmentManager == null) {
                        Toast.makeText(activity, "该页面不支持FragmentActivity", Toast.LENGTH_SHORT).show();
                    } else {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        TelVerifyFragment telVerifyFragment = new TelVerifyFragment();
                        telVerifyFragment = TelVerifyFragment.newInstance(result.getReturnUrl(), result.getUid(), password, nickName, mobile, true, "", "", "");
                        fragmentTransaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
                        fragmentTransaction.replace(R.id.container, telVerifyFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else {
                    // Any other code is shown to the user inside the failure toast text.
                    Toast.makeText(activity, "code =" + result.getOpenId() + ",登录失败，请重新登录！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {    //failed to login
            // The log line tells a null result apart from a result missing cookies; both toast
            // branches below show the same string.
            SdkLogger.logTaggedCompat("login", result != null ? "cookie null" : "result null");
            if (useOldDialog) {
                Toast.makeText(activity, R.string.login_bind_failure, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.login_bind_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showBindSuccessToast() {
        // Only the new-style path on an activity whose simple class name is BindNickNameActivity
        // gets this toast; UserInfoTask shows its own success toast later.
        if (!useOldDialog && "BindNickNameActivity".equals(activity.getClass().getSimpleName())) {
            Toast.makeText(activity, R.string.login_success_login, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the first cookie named PPU and splits its value on &. It URL-decodes the text after
     * the first = in the first item containing UID, which also matches items such as XUID=. For
     * example, UID=12%203&TT=x yields "12 3". It returns "0" when there is no PPU cookie, no
     * matching item or an empty result; a null list throws NullPointerException.
     */
    private String extractUidFromCookies(List<Cookie> cookies) {
        String res = null;
        String cookieValue = null;
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals("PPU")) {
                cookieValue = cookie.getValue();
                SdkLogger.logTagged("passport", "cookieValue found");
                break;
            }
        }

        if (!TextUtils.isEmpty(cookieValue)) {
            String[] cookieItems = cookieValue.split("&");
            for (String item : cookieItems) {
                if (item.contains("UID")) {
                    res = URLDecoder.decode(
                            item.substring(item.indexOf("=") + 1, item.length()));
                    break;
                }
            }
        }

        return TextUtils.isEmpty(res) ? "0" : res;
    }

    /**
     * Fetches account details with the PPU after a successful login, stores them in prefs, and
     * then ends the flow for the activity.
     */
    private class UserInfoTask extends ConcurrentAsyncTask<String, Void, UserAccountInfo> {

        /**
         * Set when getUserInfo throws; a non-null value skips both the success handling and the
         * error-code handling.
         */
        private Exception exception;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected UserAccountInfo doInBackground(String... params) {
            String organization = params[0];
            String serial = params[1];
            String ppu = params[2];
            String callback = params[3];
            UserAccountInfo ui = null;
            try {
                // Uses the app setting and the PPU from params[1] and params[2]. A thrown
                // exception leaves ui null and is kept for onPostExecute.
                ui = PassportApi.getUserInfo(serial, ppu);
            } catch (Exception e) {
                exception = e;
                SdkLogger.logTaggedDeprecated("debug", "getbasicinfo exception " + e.getMessage());
            }
            return ui;
        }

        @Override
        protected void onPostExecute(UserAccountInfo result) {
            // Returning here also skips the finish step below, so a finishing activity is not
            // notified.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Code 0 is success. With data, each flag in the response sets one bind pref; without
            // data, the fetched flag is cleared. The success toast shows in both cases.
            if (exception == null && result != null && result.getCode() == 0) {
                if (result.getData() != null) {
                    // A null or empty signature clears the stored head value instead of keeping
                    // the one the outer task wrote.
                    if (result.getSignature() != null && !"".equals(result.getSignature())) {
                        LoginPrefs.setBindHead(result.getSignature());
                    } else {
                        LoginPrefs.setBindHead("");
                    }
                    // The session key replaces the password set by the outer task only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(result.getSessionKey())) {
                        UserCenter.getInstance(activity).setPassword(result.getSessionKey());
                    }
                    if (result.getNeedVerify()) {
                        LoginPrefs.setBindWx(true);
                    } else {
                        LoginPrefs.setBindWx(false);
                    }
                    if (result.getVip()) {
                        LoginPrefs.setBindQq(true);
                    } else {
                        LoginPrefs.setBindQq(false);
                    }
                    // The phone pref follows getEmailBound(): it is set to getMobile() when that
                    // is true and cleared otherwise.
                    if (result.getEmailBound()) {
                        LoginPrefs.setBindTel(true);
                        LoginPrefs.setUserPhone(result.getMobile());
                    } else {
                        LoginPrefs.setBindTel(false);
                        LoginPrefs.setUserPhone("");
                    }
                    LoginPrefs.setGetBind(true);
                } else {
                    LoginPrefs.setGetBind(false);
                }
                ToastUtils.showToast(activity, "登录成功");
            } else if (exception == null && result != null) {
                switch (result.getCode()) {
                    case 40:
                        UserCenter.getInstance(activity).clearSession();
                        break;
                }
                ErrorHandler.checkNotifyOffline(activity, result.getCode(), result.getMsg());
            }
            // Reached on every path past the finishing check, including exceptions and error
            // codes. A LoginFinishListener activity is notified; any other activity finishes with
            // RESULT_OK and its own intent.
            if (activity instanceof LoginFinishListener) {
                ((LoginFinishListener) activity).onFinished();
            } else {
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();
            }
        }
    }
}
