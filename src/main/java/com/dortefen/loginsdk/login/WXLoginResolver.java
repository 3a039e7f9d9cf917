/*
 * Starts third-party logins from an activity and reports each outcome through one
 * ResolverCallback. start runs startQqSso, startWxLogin launches the WX entry activity or shows an
 * install prompt, and startWeiboLogin calls authorizeWeibo. Results arrive two ways: NonUiHandler
 * turns handler messages into callback calls, and onActivityResult, which the host must forward,
 * reads the WX code saved in LoginPrefsHelper and passes it to handleWeixinCode. Each start method
 * replaces the stored callback, so only the latest caller is told of results.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginValidator;
import com.dortefen.loginsdk.activity.account.SsoLoginController;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;
import com.dortefen.loginsdk.views.base.LoginRequestDialog;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;

import java.lang.ref.WeakReference;

public class WXLoginResolver {
    /**
     * Request code for the WX entry launch; onActivityResult matches on it.
     */
    private final int requestCode = 271;
    private SsoLoginController accountLogin;
    private SafeHandler handler;

    /**
     * Set once a WX launch succeeds and never cleared in this class; after that, message 1005 no
     * longer reports a cancel.
     */
    boolean wxLaunched;
    WeakReference<Activity> activityRef;
    ResolverCallback callback;

    public interface ResolverCallback {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    public WXLoginResolver(Activity activity) {
        // The handler is created first so the controller can be given it; it reads activityRef and
        // callback only when messages arrive.
        handler = new NonUiHandler(this);
        activityRef = new WeakReference<Activity>(activity);
        accountLogin = new SsoLoginController(activity, handler);
    }

    public void start(ResolverCallback callback) {
        this.callback = callback;
        accountLogin.startQqSso();
    }

    /**
     * 微信登录
     *
     * @param callback 监听登录结果
     */
    public void startWxLogin(final ResolverCallback callback) {
        // Returns before storing the callback when the activity is gone, so nothing is reported.
        if (activityRef.get() == null) return;
        this.callback = callback;
        if (!LoginValidator.isWeixinInstalled(activityRef.get())) {
            showWxNotInstalledDialog();
        } else if (!WXCallbackEntryActivity.launch(activityRef.get(), requestCode)) {
            this.callback.onFailure();
        } else {
            wxLaunched = true;
        }
    }

    /**
     * 微博登录
     *
     * @param callback 监听登录结果
     */
    public void startWeiboLogin(final ResolverCallback callback) {
        // Any exception from authorizeWeibo is treated as the Weibo client being absent: failure
        // is reported and a toast is shown.
        try {
            this.callback = callback;
            accountLogin.authorizeWeibo();
        } catch (Exception e) {
            SdkLogger.logTaggedCompat("WBLoginNonUIResolver", "Exception=" + e);
            this.callback.onFailure();
            Toast.makeText(activityRef.get(), "未安装微博客户端", Toast.LENGTH_SHORT).show();
        }

    }

    private void showWxNotInstalledDialog() {
        LoginRequestDialog.Builder builder = new LoginRequestDialog.Builder(activityRef.get());
        builder.setTitle("提示")
                .setMessage(R.string.wx_uninstall_remind)
                .setNegativeButton("否", new CancelDialogListener(this))
                .setPositiveButton("是", new OpenWxDownloadListener(this));
        Dialog mWxFailDialog = builder.create();
        // Touching outside dismisses the dialog, which DialogDismissListener turns into a cancel.
        mWxFailDialog.setCanceledOnTouchOutside(true);
        mWxFailDialog.setOnDismissListener(new DialogDismissListener(this));
        mWxFailDialog.show();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the controller first, for every request code, so the controller's own flows
        // receive their results.
        if (accountLogin != null) {
            accountLogin.onActivityResult(requestCode, resultCode, data);
        }

        /**获取微信登录结果**/
        if (requestCode == this.requestCode) {
            String code = LoginPrefsHelper.getWeixinCode(activityRef.get());
            boolean wxSuccess = LoginPrefsHelper.isWeixinSuccess(activityRef.get());
            // Both the stored flag and a non-empty code are needed; if either is missing, the
            // result counts as a cancel. The flag is cleared before handling so checkPendingLogin
            // or a later result does not handle the same code again.
            if (wxSuccess && !TextUtils.isEmpty(code)) {
                LoginPrefsHelper.setWeixinSuccess(activityRef.get(), false);
                if (accountLogin != null) {
                    accountLogin.handleWeixinCode(code, "login");
                }
            } else {
                callback.onCancel();
            }
        }
    }

    public void onDestroy() {
        // Does nothing if the activity is already collected, since release needs its application
        // context.
        if (accountLogin != null && activityRef.get() != null) {
            accountLogin.cancelBindTask();
            accountLogin.dismissDialogs();
            accountLogin.release(activityRef.get().getApplicationContext());
        }
    }

    public void checkPendingLogin() {
        // The same check as onActivityResult but with no request code, and it reports nothing when
        // no success is stored; here the flag is cleared after handling rather than before.
        String code = LoginPrefsHelper.getWeixinCode(activityRef.get());
        boolean wxSuccess = LoginPrefsHelper.isWeixinSuccess(activityRef.get());
        if (wxSuccess && !TextUtils.isEmpty(code)) {
            if (accountLogin != null) {
                accountLogin.handleWeixinCode(code, "login");
            }
            LoginPrefsHelper.setWeixinSuccess(activityRef.get(), false);
        }
    }

}
