/*
 * Starts and cancels background passport requests (password, mobile-code and auth login,
 * registration, password reset, third-party login and binding, account info) and turns each server
 * result into a call on the caller's callback. Most start methods keep one task of their kind in a
 * field and create a new one only when that field is free. The arguments are passed positionally,
 * doInBackground unpacks them by index, and onPostExecute maps the returned code to one callback
 * method. Each cancel method clears the task's callback, cancels the task and nulls the field,
 * which frees the slot for the next start call.
 */
package com.dortefen.loginsdk.model;

import android.content.Context;

import com.dortefen.loginsdk.activity.account.BasicInfoTask;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.views.PwdInputDialog;

import java.util.HashSet;
import java.util.Set;

public class LoginRequestManager {

    private static String defaultValue = "";
    /**
     * Passed to BasicInfoTask and checked for null by AccountLoginTask and ExtendedLoginTask
     * before they report; it is set only in the constructor.
     */
    private Context context;
    /**
     * Each task field holds the most recent task of one kind, and null means none was started or
     * it was cancelled. The start methods treat null as free to start; some also treat a FINISHED
     * status as free.
     */
    private WubaLoginTask wubaLoginTask;
    private AccountLoginTask accountLoginTask;
    private ExtendedLoginTask extendedLoginTask;
    private SinaLoginTask sinaLoginTask;
    private WeChatLoginTask weChatLoginTask;
    /**
     * Public, unlike most task fields, so code outside this class can read or replace the running
     * captcha task.
     */
    public CaptchaLoginTask captchaLoginTask;
    private QqBindTask qqBindTask;
    private PassportLoginTask passportLoginTask;
    /**
     * Public like captchaLoginTask, so code outside this class can see or replace the current
     * WeChat bind task.
     */
    public WeChatBindTask weChatBindTask;
    private BasicInfoTask accountTask;
    private AuthLoginTask authLoginTask;

    private Set<BaseCallback> callbacks;

    public LoginRequestManager(Context context) {
        this.context = context;
        callbacks = new HashSet<>();
    }

    /**
     * The five values go into an Object array and must stay in this order, because
     * WubaLoginTask.doInBackground casts them by index. A wrong type in a slot throws
     * ClassCastException there, which is caught and reported through onException.
     */
    public void startWubaLogin(String email, String pwd,
                               boolean isSavePass, String rSAKey, String verifyCode, WubaLoginCallback callback) {
        SdkLogger.logTagged("dev_alpha", "wubaloginrequest = null");
        // A second call while this task is still running is dropped.
        if (wubaLoginTask == null || wubaLoginTask.getStatus() == ConcurrentAsyncTask.Status.FINISHED) {
            SdkLogger.logTagged("dev_alpha", "wubaloginrequest != null");
            wubaLoginTask = new WubaLoginTask(callback);
            wubaLoginTask.execute(email, pwd, isSavePass, rSAKey, verifyCode);
        }
    }

    /**
     * The callback is cleared before cancelling, so a task whose result is already on its way
     * finds a null callback in onPostExecute and reports nothing. Nulling the field lets the next
     * startWubaLogin create a new task.
     */
    public void cancelWubaLogin() {
        if (wubaLoginTask != null) {
            wubaLoginTask.clearCallback();
            wubaLoginTask.cancel(true);
            wubaLoginTask = null;
        }
    }

    /**
     * Unlike startWubaLogin there is no FINISHED check, and only cancelAccountLogin resets the
     * field. After one task has run, later calls do nothing until cancelAccountLogin has been
     * called.
     */
    public void startAccountLogin(String email, String pwd, String verifyCode, AccountLoginCallback callback) {
        if (accountLoginTask == null) {
            accountLoginTask = new AccountLoginTask(callback);
            accountLoginTask.execute(email, pwd, verifyCode);
        }
    }

    public void cancelAccountLogin() {
        if (accountLoginTask != null) {
            accountLoginTask.clearCallback();
            accountLoginTask.cancel(true);
            accountLoginTask = null;
        }
    }

    /**
     * No verify code is set on the task, so mobileRegister receives null as its verifyCode. This
     * method shares extendedLoginTask with startExtendedLoginWithToken, so a task from either one
     * blocks both until cancelExtendedLogin runs.
     */
    public void startExtendedLogin(String c, String email, String username, String pwd, String source, ExtendedLoginCallback callback) {
        if (extendedLoginTask == null) {
            extendedLoginTask = new ExtendedLoginTask(callback);
            extendedLoginTask.execute(c, email, username, pwd, source);
        }
    }

    public void startExtendedLoginWithToken(String c, String email, String username, String pwd, String source, String verifyCode, ExtendedLoginCallback callback) {
        if (extendedLoginTask == null) {
            extendedLoginTask = new ExtendedLoginTask(callback);
            // The code is set before execute so doInBackground on another thread sees it.
            extendedLoginTask.setVerifyCode(verifyCode);
            extendedLoginTask.execute(c, email, username, pwd, source);
        }
    }

    /**
     * Besides clearing the callback, the cancelled task's onPostExecute returns on isCancelled
     * before it touches the callback.
     */
    public void cancelExtendedLogin() {
        if (extendedLoginTask != null) {
            extendedLoginTask.clearCallback();
            extendedLoginTask.cancel(true);
            extendedLoginTask = null;
        }
    }

    /**
     * A marker interface with no methods; every callback interface in this class extends it.
     */
    public interface BaseCallback {
    }

    public void cancelSinaLogin() {
        if (sinaLoginTask != null) {
            sinaLoginTask.clearCallback();
            sinaLoginTask.cancel(true);
            sinaLoginTask = null;
        }
    }

    public void cancelWeChatLogin() {
        if (weChatLoginTask != null) {
            weChatLoginTask.clearCallback();
            weChatLoginTask.cancel(true);
            weChatLoginTask = null;
        }
    }

    /**
     * The task sends these four values to PassportApi.resetPassword and puts
     * LoginConfig.clientSource in front of them. Only cancelPassportLogin frees the slot for the
     * next call.
     */
    public void startPassportLogin(String userId, String pwd, String ticket, String accessToken, PassportLoginCallback callback) {
        if (passportLoginTask == null) {
            passportLoginTask = new PassportLoginTask(callback);
            passportLoginTask.execute(userId, pwd, ticket, accessToken);
        }
    }

    public void cancelPassportLogin() {
        if (passportLoginTask != null) {
            passportLoginTask.clearCallback();
            passportLoginTask.cancel(true);
            passportLoginTask = null;
        }
    }

    /**
     * A FINISHED task is replaced, as in startWubaLogin. BasicInfoTask receives the context plus
     * four values: the client source, token, ut and a fixed URL, in that order.
     */
    public void startAccountTask(BasicInfoTask.BasicInfoCallback callback, String token, String ut) {
        if (accountTask == null || accountTask.getStatus() == ConcurrentAsyncTask.Status.FINISHED) {
            accountTask = new BasicInfoTask(context, callback);
            accountTask.execute(LoginConfig.clientSource, token, ut, "https://passport.example/");
        }
    }

    public void cancelAccountTask() {
        if (accountTask != null) {
            accountTask.clearCallback();
            accountTask.cancel(true);
            accountTask = null;
        }
    }

    /**
     * The five values reach thirdPartyLogin positionally as its first five arguments, and the task
     * fixes the sixth, the action, to "login". The slot is not freed when the task finishes, only
     * by cancelSinaLogin.
     */
    public void startSinaLogin(String cookie, String key , String uid, String type, String platform, LoginResultCallback callback) {
        SdkLogger.logTagged("SINALOGIN", "mQQSINALoginTask == null ?" + (sinaLoginTask == null));
        if (sinaLoginTask == null) {
            sinaLoginTask = new SinaLoginTask(callback);
            sinaLoginTask.execute(cookie, key, uid, type, platform);
        }
    }

    /**
     * The cookie and platform become the two arguments of PassportApi.oauthLogin. The slot is
     * freed only by cancelWeChatLogin.
     */
    public void startWeChatLogin(String cookie, String platform, LoginResultCallback callback) {
        if (weChatLoginTask == null) {
            SdkLogger.logTagged("AllLoginRequest", "WX_code = ***");
            weChatLoginTask = new WeChatLoginTask(callback);
            weChatLoginTask.execute(cookie, platform);
        }
    }

    /**
     * Like startSinaLogin, except that the sixth value t is passed through as the action instead
     * of the fixed "login". The bind has its own field, so it can run at the same time as a Sina
     * login.
     */
    public void startQqBind(String cookie, String key, String uid, String type, String platform, String t, BindCallback callback) {
        SdkLogger.logTagged("qqBind", "mQQSINALoginTask == null ?" + (qqBindTask == null));
        if (qqBindTask == null) {
            qqBindTask = new QqBindTask(callback);
            qqBindTask.execute(cookie, key, uid, type, platform, t);
        }
    }

    /**
     * Only the cookie is passed; the task supplies "bind" as oauthLogin's second argument.
     */
    public void startWeChatBind(String cookie, BindCallback callback) {
        if (weChatBindTask == null) {
            SdkLogger.logTagged("AllLoginRequest", "WX_code = ***");
            weChatBindTask = new WeChatBindTask(callback);
            weChatBindTask.execute(cookie);
        }
    }

    public void cancelWeChatBind() {
        if (weChatBindTask != null) {
            weChatBindTask.clearCallback();
            weChatBindTask.cancel(true);
            weChatBindTask = null;
        }
    }

    public void cancelQqBind() {
        if (qqBindTask != null) {
            qqBindTask.clearCallback();
            qqBindTask.cancel(true);
            qqBindTask = null;
        }
    }

    /**
     * The four strings map positionally onto confirmThirdPartyPsw's four arguments. The dialog is
     * kept by the task and handed back through onPwdInput when the server asks for a password.
     */
    public void startCaptchaLogin(String cookie, String platform, String captcha, String location, LoginResultCallback callback, PwdInputDialog dialog) {
        if (captchaLoginTask == null) {
            captchaLoginTask = new CaptchaLoginTask(callback, dialog);
            captchaLoginTask.execute(cookie, platform, captcha, location);
        }
    }

    public void cancelCaptchaLogin() {
        if (captchaLoginTask != null) {
            captchaLoginTask.clearCallback();
            captchaLoginTask.cancel(true);
            captchaLoginTask = null;
        }
    }

    /**
     * 获取商盾手机号绑定的关联账号
     */
    public void startAuthBindAccountQuery(String symbol, String sign,AuthBindAccountCallback callback) {
        SdkLogger.logTagged("authBind","请求绑定关联账号");
        // A new task is created on every call and is not stored, so overlapping calls each deliver
        // their own result and no cancel method can reach these tasks.
        GetAuthBindAccountTask authBindAccountTask = new GetAuthBindAccountTask(callback);
        authBindAccountTask.execute(symbol, sign);
    }

    /**
     * 商盾登录
     */
    public void startAuthLogin(String symbol, String sign,AuthLoginCallback callback) {
        // As in startWubaLogin, a finished task is replaced by a new one; a call while a task is
        // still running is dropped.
        if (authLoginTask == null || authLoginTask.getStatus() == ConcurrentAsyncTask.Status.FINISHED) {
            authLoginTask = new AuthLoginTask(callback);
            authLoginTask.execute(symbol, sign);
        }
    }

    /**
     * Clearing the callback matters here because AuthLoginTask.onPostExecute uses the callback
     * without a null check.
     */
    public void cancelAuthLogin() {
        if (authLoginTask != null) {
            authLoginTask.clearCallback();
            authLoginTask.cancel(true);
            authLoginTask = null;
        }
    }

    /**
     * Runs PassportApi.doLogin. username and pwd are copied into fields in doInBackground so that
     * onPostExecute can pass them to onSuccess. exception is set only when doInBackground throws.
     */
    private class WubaLoginTask extends ConcurrentAsyncTask<Object, Void, PassportCommonBean> {
        private Exception exception;
        private String username;
        private String pwd;
        private WubaLoginCallback callback;

        public WubaLoginTask(WubaLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected PassportCommonBean doInBackground(Object... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                username = (String) params[0];
                pwd = (String) params[1];

                // The cast to Boolean means params[2] must be a Boolean, or null, which the cast
                // lets through; isSavePass in startWubaLogin is autoboxed to fit.
                Boolean isSavePass = (Boolean) params[2];
                String AES_KEY = (String) params[3];
                String verifyCode = (String) params[4];

                passportCommonBean = PassportApi.doLogin(username, pwd, isSavePass, AES_KEY, verifyCode);
            } catch (Exception e) {
                exception = e;
            }
            return passportCommonBean;
        }

        /**
         * The order of checks matters: 0, 2 and 3 are tested before the range. Example: code 0
         * gives onSuccess with username and pwd; 2 gives onRetry; 3 gives the two-argument
         * onNeedVerify; 2100 falls in 2049–2304 and gives the one-argument onNeedVerify; 5 gives
         * onFailure.
         */
        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                // A null result with no exception also ends here, so onException can receive null
                // and the callback must handle that.
                if (exception != null || passportCommonBean == null) {
                    callback.onException(exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean, username, pwd);
                    } else if (2 == passportCommonBean.getCode()) {
                        SdkLogger.logTagged("DEV_ALPHA", "code=" + passportCommonBean.getCode());
                        callback.onRetry(passportCommonBean, username);
                    } else if (3 == passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean, username);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        public void clearCallback() {
            this.callback = null;
        }
    }

    public interface LoginCallback {
        void onNeedVerify(VerifyCodeResult passportResult);

        void onSuccess(VerifyCodeResult passportResult);

        void onFailure(String result);

        void onException(Exception e);

        void onCode(int code);
    }

    public interface WubaLoginCallback extends BaseCallback {
        void onException(Exception e);

        void onNeedVerify(PassportCommonBean result, String username);

        void onSuccess(PassportCommonBean result, String username, String pwd);

        void onRetry(PassportCommonBean result, String username);

        void onFailure(PassportCommonBean result);

        void onNeedVerify(PassportCommonBean result);
    }

    public interface AccountLoginCallback extends BaseCallback {
        void onException(Exception e);

        void onSuccess(PassportCommonBean result);

        void onNeedVerify(PassportCommonBean result);

        void onRetry(PassportCommonBean result);

        void onFailure(PassportCommonBean result);
    }

    /**
     * Runs PassportApi.mobileLogin with the three strings from startAccountLogin, taken from
     * params 0 to 2 in the order they were passed.
     */
    private class AccountLoginTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private AccountLoginCallback accountLoginCallback;

        public AccountLoginTask(AccountLoginCallback accountLoginCallback) {
            this.accountLoginCallback = accountLoginCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String phoneNumber = params[0];
                String code = params[1];
                String verifyCode = params[2];
                passportCommonBean = PassportApi.mobileLogin(phoneNumber, code, verifyCode);
            } catch (Exception e) {
                exception = e;
            }
            return passportCommonBean;
        }

        /**
         * Only a null bean is checked, which covers the exception case because the bean stays null
         * whenever mobileLogin throws. Code 3 has no branch here: 3 goes to onFailure, where
         * WubaLoginTask would call onNeedVerify.
         */
        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (context != null && accountLoginCallback != null) {
                if (passportCommonBean == null) {
                    accountLoginCallback.onException(exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        accountLoginCallback.onSuccess(passportCommonBean);
                    } else if (2 == passportCommonBean.getCode()) {
                        accountLoginCallback.onRetry(passportCommonBean);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        accountLoginCallback.onNeedVerify(passportCommonBean);
                    } else {
                        accountLoginCallback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        public void clearCallback() {
            this.accountLoginCallback = null;
        }
    }

    public interface ExtendedLoginCallback extends BaseCallback {
        void onException(Exception e);

        void onSuccess(PassportResult passportResult);

        void onNeedVerify(PassportCommonBean passportCommonBean);

        void onFailure(PassportResult passportResult);
    }

    /**
     * Runs PassportApi.mobileRegister. verifyCode stays null unless setVerifyCode is called before
     * execute. e holds any exception thrown in doInBackground.
     */
    private class ExtendedLoginTask extends ConcurrentAsyncTask<String, Void, PassportResult> {
        private Exception e;
        private String verifyCode;
        private ExtendedLoginCallback callback;

        public ExtendedLoginTask(ExtendedLoginCallback callback) {
            this.callback = callback;
        }

        public void setVerifyCode(String verifyCode){
            this.verifyCode = verifyCode;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * On an exception it returns null with e set; otherwise it returns whatever mobileRegister
         * returns.
         */
        @Override
        protected PassportResult doInBackground(String... params) {
            try {
                String c = params[0];
                String email = params[1];
                String username = params[2];
                String pwd = params[3];
                String source = params[4];
                return PassportApi.mobileRegister(c, email, username, pwd, source, verifyCode);
            } catch (Exception ex) {
                e = ex;
                return null;
            }
        }

        @Override
        protected void onPostExecute(PassportResult passportResult) {
            // A cancelled task stops here before it reaches the callback, which
            // cancelExtendedLogin has already cleared.
            if (isCancelled()) {
                return;
            }
            if (context == null) {
                return;
            }

            if (e != null || passportResult == null) {
                callback.onException(e);
            } else {
                // Example: code 0 gives onSuccess; 2049 or 2304, the inclusive bounds, give
                // onNeedVerify; 2 gives onFailure, since this task has no retry branch.
                if (passportResult.getCode() == 0) {
                    callback.onSuccess(passportResult);
                } else if (2049 <= passportResult.getCode() &&
                        2304 >= passportResult.getCode()) {
                    // For a code in this range the result object must be a PassportCommonBean
                    // instance, otherwise the cast throws ClassCastException on the thread that
                    // runs onPostExecute.
                    callback.onNeedVerify((PassportCommonBean) passportResult);
                } else {
                    callback.onFailure(passportResult);
                }
            }
        }

        public void clearCallback() {
            this.callback = null;
        }
    }

    public interface PassportLoginCallback extends BaseCallback {
        void onException(Exception e);

        void onSuccess(PassportCommonBean result);

        void onNeedVerify(PassportCommonBean result);

        void onFailure(PassportCommonBean result);
    }

    /**
     * Runs PassportApi.resetPassword with LoginConfig.clientSource as its first argument, followed
     * by the four values from startPassportLogin.
     */
    private class PassportLoginTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private PassportLoginCallback callback;
        private Exception exception;

        public PassportLoginTask(PassportLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String userId = params[0];
                String pwd = params[1];
                String ticket = params[2];
                String accessToken = params[3];
                passportCommonBean = PassportApi.resetPassword(LoginConfig.clientSource, userId, pwd, ticket, accessToken);
            } catch (Exception e) {
                exception = e;
            }
            return passportCommonBean;
        }

        /**
         * The exception is checked first. If both the exception and the bean are null, no callback
         * method is called. Otherwise 0 gives onSuccess, 2049–2304 gives onNeedVerify and any
         * other code gives onFailure.
         */
        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                if (exception != null) {
                    callback.onException(exception);
                } else if (passportCommonBean != null) {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }

        }

        public void clearCallback() {
            this.callback = null;
        }
    }

    /**
     * Runs PassportApi.thirdPartyLogin with the action fixed to "login" and reports through
     * LoginResultCallback.
     */
    public class SinaLoginTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private LoginResultCallback callback;

        public SinaLoginTask(LoginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The names in the local variables are positional labels. params[0] to params[4] are
         * passed on unchanged, in the order startSinaLogin received them.
         */
        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String code = params[0];
                String uid = params[1];
                String type = params[2];
                String platform = params[3];
                String uuid = params[4];
                String t = "login";
                passportCommonBean = PassportApi.thirdPartyLogin(code, uid, type, platform, uuid, t);
            } catch (Exception e) {
                exception = e;
                SdkLogger.logTagged("SINALOGIN","Exception = "+e);
            }
            return passportCommonBean;
        }

        /**
         * Codes 0, 2, 3, 1538 and 1537 each have their own callback and are tested before the
         * 2049–2304 range. Example: 1537 gives onCaptchaRequired, 1538 gives onTicketExpired, 2200
         * gives onNeedVerify and 1539 gives onFailure. onUnknownError and onPwdInput are never
         * called by this task.
         */
        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                if (exception != null || passportCommonBean == null) {
                    callback.onException(exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean);
                    } else if (2 == passportCommonBean.getCode()) {
                        callback.onRetry(passportCommonBean);
                    } else if (3 == passportCommonBean.getCode()) {
                        callback.onBindRequired(passportCommonBean);
                    } else if (1538 == passportCommonBean.getCode()) {
                        callback.onTicketExpired(passportCommonBean);
                    } else if (1537 == passportCommonBean.getCode()) {
                        callback.onCaptchaRequired(passportCommonBean);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        public void clearCallback() {
            this.callback = null;
        }
    }

    /**
     * Runs PassportApi.oauthLogin with the code and platform, and maps results exactly as
     * SinaLoginTask does. Swapping the 1537 and 1538 checks would change nothing, since they test
     * different values.
     */
    public class WeChatLoginTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private LoginResultCallback callback;

        public WeChatLoginTask(LoginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String code = params[0];
                String platform = params[1];
                passportCommonBean = PassportApi.oauthLogin(code, platform);
            } catch (Exception e) {
                exception = e;
                SdkLogger.logTagged("AllLoginRequest","请求微信登录异常" + "exception = " + exception);
            }
            return passportCommonBean;
        }

        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                // The exception is logged both here and in doInBackground, so a single failure
                // produces two log lines.
                if (exception != null || passportCommonBean == null) {
                    callback.onException(exception);
                    SdkLogger.logTagged("AllLoginRequest", "exception = " + exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean);
                    } else if (2 == passportCommonBean.getCode()) {
                        callback.onRetry(passportCommonBean);
                    } else if (3 == passportCommonBean.getCode()) {
                        callback.onBindRequired(passportCommonBean);
                    } else if (1537 == passportCommonBean.getCode()) {
                        callback.onCaptchaRequired(passportCommonBean);
                    } else if (1538 == passportCommonBean.getCode()) {
                        callback.onTicketExpired(passportCommonBean);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        public void clearCallback() {
            this.callback = null;
        }

    }

    /**
     * Runs PassportApi.confirmThirdPartyPsw and keeps the dialog passed to its constructor so that
     * it can be returned through onPwdInput.
     */
    public class CaptchaLoginTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private LoginResultCallback callback;
        private PwdInputDialog dialog;

        public CaptchaLoginTask(LoginResultCallback callback, PwdInputDialog dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String password = params[0];
                String uid = params[1];
                String email = params[2];
                String platform = params[3];
                passportCommonBean = PassportApi.confirmThirdPartyPsw(password, uid, email, platform);
            } catch (Exception e) {
                exception = e;
            }
            return passportCommonBean;
        }

        /**
         * Same mapping as SinaLoginTask for codes 0, 2 and 3, but 1537 and 1538 fall through to
         * onFailure. Codes 772, 785 and 786 call onPwdInput with the stored dialog. Example: 785
         * gives onPwdInput(bean, dialog), and 2050 gives onNeedVerify.
         */
        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                if (exception != null || passportCommonBean == null) {
                    callback.onException(exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean);
                    } else if (2 == passportCommonBean.getCode()) {
                        callback.onRetry(passportCommonBean);
                    } else if (3 == passportCommonBean.getCode()) {
                        callback.onBindRequired(passportCommonBean);
                    } else if (772 == passportCommonBean.getCode() ||
                            785 == passportCommonBean.getCode() || 786 == passportCommonBean.getCode()) {
                        callback.onPwdInput(passportCommonBean, dialog);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        /**
         * The null check makes no difference to the outcome; callback ends up null either way.
         */
        public void clearCallback() {
            if (this.callback != null) {
                this.callback = null;
            }
        }
    }

    /**
     * Used by QqBindTask and WeChatBindTask, which differ from the login tasks only in reporting
     * code 1539 through onAlreadyBound.
     */
    public interface BindCallback extends BaseCallback {
        void onException(Exception e);

        void onSuccess(PassportCommonBean result);

        void onAlreadyBound(PassportCommonBean result);

        void onNeedVerify(PassportCommonBean result);

        void onFailure(PassportCommonBean result);
    }

    /**
     * Runs the same PassportApi.thirdPartyLogin call as SinaLoginTask, but the action comes from
     * params[5], which is t in startQqBind.
     */
    public class QqBindTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private BindCallback callback;

        public QqBindTask(BindCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String code = params[0];
                String uid = params[1];
                String type = params[2];
                String platform = params[3];
                String uuid = params[4];
                String action = params[5];

                passportCommonBean = PassportApi.thirdPartyLogin(code, uid, type, platform, uuid, action);
            } catch (Exception e) {
                exception = e;
                SdkLogger.logTagged("QQBind","Exception = "+e);
            }
            return passportCommonBean;
        }

        /**
         * Example: 0 gives onSuccess, 1539 gives onAlreadyBound, 2049–2304 gives onNeedVerify, and
         * any other code, including 2 or 3, gives onFailure.
         */
        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                if (exception != null || passportCommonBean == null) {
                    callback.onException(exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean);
                    } else if (1539 == passportCommonBean.getCode()) {
                        callback.onAlreadyBound(passportCommonBean);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        public void clearCallback() {
            this.callback = null;
        }
    }

    /**
     * Shared by SinaLoginTask, WeChatLoginTask and CaptchaLoginTask, each of which calls only a
     * subset of these methods, so an implementation has to provide all ten.
     */
    public interface LoginResultCallback extends BaseCallback {
        void onException(Exception e);
        void onSuccess(PassportCommonBean result);
        void onRetry(PassportCommonBean result);
        void onBindRequired(PassportCommonBean result);
        void onTicketExpired(PassportCommonBean result);
        void onUnknownError(PassportCommonBean result);
        void onCaptchaRequired(PassportCommonBean result);
        void onPwdInput(PassportCommonBean result, PwdInputDialog dialog);
        void onNeedVerify(PassportCommonBean result);
        void onFailure(PassportCommonBean result);
    }

    /**
     * Runs PassportApi.oauthLogin with "bind" as the second argument and maps results the same way
     * QqBindTask does.
     */
    public class WeChatBindTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception exception;
        private BindCallback callback;

        public WeChatBindTask(BindCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            PassportCommonBean passportCommonBean = null;
            try {
                String code = params[0];
                String action = "bind";
                passportCommonBean = PassportApi.oauthLogin(code, action);
            } catch (Exception e) {
                exception = e;
                SdkLogger.logTagged("AllLoginRequest","请求微信绑定异常" + "exception = " + exception);
            }
            return passportCommonBean;
        }

        @Override
        protected void onPostExecute(PassportCommonBean passportCommonBean) {
            if (callback != null) {
                if (exception != null || passportCommonBean == null) {
                    callback.onException(exception);
                    SdkLogger.logTagged("AllLoginRequest", "exception = " + exception);
                } else {
                    if (passportCommonBean.getCode() == 0) {
                        callback.onSuccess(passportCommonBean);
                    } else if (1539 == passportCommonBean.getCode()) {
                        callback.onAlreadyBound(passportCommonBean);
                    } else if (2049 <= passportCommonBean.getCode() &&
                            2304 >= passportCommonBean.getCode()) {
                        callback.onNeedVerify(passportCommonBean);
                    } else {
                        callback.onFailure(passportCommonBean);
                    }
                }
            }
        }

        public void clearCallback() {
            this.callback = null;
        }
    }

    /**
     * Looks up the accounts linked to an auth phone number through
     * PassportApi.getDunLoginUserList. It has no clearCallback, and its callback field is
     * package-private.
     */
    private class GetAuthBindAccountTask extends ConcurrentAsyncTask<String, Void, BindAccountResult> {
        AuthBindAccountCallback callback;

        public GetAuthBindAccountTask(AuthBindAccountCallback callback) {
            this.callback = callback;
        }

        @Override
        protected BindAccountResult doInBackground(String... params) {
            BindAccountResult result = null;
            try {
                String symbol = params[0];
                String sign = params[1];
                result = PassportApi.getDunLoginUserList(symbol, sign);
            } catch (Exception e) {
                SdkLogger.logTagged("LOGIN_SDK", "获取商盾手机号绑定关联账号失败_e" + e.getMessage());
            }
            return result;
        }

        /**
         * Any case other than a non-null result with code 0 calls onFailure, including a null
         * result after an exception. Example: code 3 gives onFailure(result), and an exception
         * gives onFailure(null).
         */
        @Override
        protected void onPostExecute(BindAccountResult result) {
            super.onPostExecute(result);
            SdkLogger.logTagged("GetAuthBindAccountTask_onPostExecute", "authBindAccountBean=" + result);
            if (result != null && result.getCode() == 0) {
                SdkLogger.logTagged("GetAuthBindAccountTask_onPostExecute", "获取商盾手机号绑定关联账号成功");
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
                SdkLogger.logTagged("GetAuthBindAccountTask_onPostExecute", "获取商盾手机号绑定关联账号失败");
            }
        }

    }

    public interface AuthBindAccountCallback extends BaseCallback {
        void onSuccess(BindAccountResult result);

        void onFailure(BindAccountResult result);
    }

    /**
     * Runs PassportApi.dunLogin with symbol and sign. It reports only success or failure, with no
     * verify, retry or exception branch.
     */
    private class AuthLoginTask extends ConcurrentAsyncTask<String, Void, AuthResult> {
        AuthLoginCallback callback;

        public AuthLoginTask(AuthLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        protected AuthResult doInBackground(String... params) {
            AuthResult result = null;
            try {
                String symbol = params[0];
                String sign = params[1];
                result = PassportApi.dunLogin(symbol, sign);
            } catch (Exception e) {
                SdkLogger.logTagged("LOGIN_SDK", "商盾登录失败" + e.getMessage());
            }
            return result;
        }

        /**
         * Code 0 on a non-null result gives onSuccess; every other case, including an exception
         * that left the result null, gives onFailure(result).
         */
        @Override
        protected void onPostExecute(AuthResult result) {
            super.onPostExecute(result);
            if (result != null && result.getCode() == 0) {
                callback.onSuccess(result);
                SdkLogger.logTagged("AuthLoginTask_onPostExecute", "商盾登录成功");
            } else {
                callback.onFailure(result);
                SdkLogger.logTagged("AuthLoginTask_onPostExecute", "商盾登录失败");
            }
        }

        public void clearCallback() {
            if (this.callback != null) {
                this.callback = null;
            }
        }
    }

    /**
     * There is no onException, so implementations see a failed request as onFailure(null).
     */
    public interface AuthLoginCallback extends BaseCallback {
        void onSuccess(AuthResult result);

        void onFailure(AuthResult result);
    }

}
