/*
 * Holds the process-wide login session: a lazily created singleton caches user fields loaded from
 * LoginPrefs, starts each login, bind, register or password request through LoginRequestManager,
 * and writes results back to LoginPrefs. Each of these request starters acts only on the main
 * thread. It first calls cancelTask for the current loginType, then records its own loginType with
 * requestStatus startRequest, so a new request replaces the one before it. Package-private methods
 * such as updateStatus, handleLoginSuccess and applyLoginResult take results back in: they update
 * state, chain a basic-info request and notify RequestListeners. A result with a ppu marks the
 * user logged in, sends a login event to a push service and notifies ContentObservers on the
 * login-state URI; clearSession ends the session and tells UserAccountService.
 */
package com.dortefen.loginsdk.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.account.BasicInfoTask;
import com.dortefen.loginsdk.activity.account.JumpFunctionActivity;
import com.dortefen.loginsdk.activity.account.UserDangerWebviewActivity;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.DatabaseChangeAction;
import com.dortefen.loginsdk.login.helper.LoginConfig;
import com.dortefen.loginsdk.service.UserAccountService;
import com.dortefen.loginsdk.utils.crypto.Base64Decoder;
import com.dortefen.loginsdk.utils.crypto.DesCipher;
import com.dortefen.loginsdk.utils.prefs.LoginParamsContract;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;
import com.dortefen.loginsdk.views.PwdInputDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户登录及信息管理中心
 */
public class UserCenter {
    
    /**
     * Log tag for this class; it is also the intent extra key that carries the from value in
     * jumpFunction and jumpWithExtras.
     */
    public static final String TAG = "58_User";

    public static final String JUMP_TAG = "jump_tag";

    /**
     * Extra key and value that name the event type in intents sent to the push service.
     */
    private static final String EXTRA_TYPE = "type";

    private static final int PUSH_TYPE_LOGIN = 4;

    /**
     * Sole instance, created by the first getInstance call and kept for the life of the process.
     */
    private static UserCenter instance;
    
    /**
     * A change notification on this URI stands for a login-state change: notifyLoginChanged fires
     * it and registerLoginObserver listens on it and on URIs below it.
     */
    private static Uri LOGIN_STATE_URI = Uri.withAppendedPath(
            LoginParamsContract.CONTENT_URI, "boolean/ISLOGIN");

    /**
     * Cached copies of stored values, filled by loadSettings and overwritten by the setters,
     * applyLoginResult and clearSession; several getters read LoginPrefs directly instead of these
     * fields.
     */
    private String bindHead = "";

    private String nickname = "";

    private String userName  = "";

    private String md5Pwd = "";

    private String reservedInfo = "";

    private String userPhone = "";

    /**
     * Flags cached from LoginPrefs isBindQq, isBindWx, isBindTel and isGetBind in that order,
     * refreshed from the passport result in applyLoginResult.
     */
    private boolean hasMobileBinding;

    private boolean hasPasswordSet;

    private boolean hasSafeGuard;

    private boolean hasNoData;

    private boolean loggedIn;

    private UserAccountInfo lastPassportBean;

    private ArrayList<String> pendingList;

    String userId = "";

    String ppu = "";

    String deviceId = "";

    // 状态机管理登录控制;
    private LoginType loginType = LoginType.Ready;

    private RequestStatus requestStatus = RequestStatus.Ready;

    private final Set<RequestListener> listeners;

    /**
     * Last submitted account, password and verifyCode; the starters compare new arguments against
     * them so that a repeat of a request already onRequest is ignored, and saveLoginState records
     * account.
     */
    String account = "";

    private String phone = "";

    String password = "";

    String verifyCode = "";

    /**
     * Phone from the last loginPhone call; applyLoginResult persists it as the remembered phone.
     */
    private String phoneCopy = "";

    private String cachedAccount = "";

    private String cachedCode = "";
    
    //第三方登录类型
    String thirdPartyType;
    
    //应用信息参数
    String extraInfo = "";

    // 通用账号请求控制
    LoginRequestManager requestManager;

    /**
     * Each handler is built with this instance and passed to requestManager as the callback for
     * one kind of request; qqBindCallback serves both loginQq and bindWeChat, and
     * thirdLoginCallback serves loginSina, loginWeChat and resurePwd.
     */
    LoginRequestManager.WubaLoginCallback wubaLoginCallback = new LoginCallbackHandler(
            this);

    LoginRequestManager.BindCallback qqBindCallback = new BindCallbackHandler(
            this);

    LoginRequestManager.LoginResultCallback thirdLoginCallback = new ThirdLoginCallbackHandler(
            this);

    LoginRequestManager.AccountLoginCallback phoneLoginCallback = new PhoneLoginCallbackHandler(
            this);

    LoginRequestManager.ExtendedLoginCallback registerCallback = new RegisterCallbackHandler(
            this);

    LoginRequestManager.PassportLoginCallback resetPwdCallback = new ResetPwdCallbackHandler(
            this);

    BasicInfoTask.BasicInfoCallback basicInfoCallback = new UserInfoCallback(
            this);

    /**
     * Application context from getInstance, so the singleton never holds an activity.
     */
    Context context;

    // 重置密码回调
    ResurePwdCallback resurePwdCallback;
    
    LoginCallback loginCallback;
    
    GotoCallback gotoCallback;
    
    /**
     * Reusable record that saveLoginState fills and hands to DataCoreCenter after each login that
     * carries a passport result.
     */
    private UserInfo loginState;
    
    /**
     * Called only from getInstance: loads the cached prefs, reads deviceId once for all later
     * basic-info requests and builds the request manager.
     */
    private UserCenter(Context context) {
        this.context = context;
        loginState = new UserInfo();
        loadSettings();
        listeners = new HashSet<RequestListener>();
        deviceId = LoginConfig.getAppSetting(context);
        requestManager = new LoginRequestManager(context);
    }
    
    /**
     * Refreshes the cached profile fields, userId and ppu from LoginPrefs; account, password,
     * loginType and requestStatus are not touched.
     */
    public void loadSettings() {
        bindHead = LoginPrefs.getBindHead();
        nickname = LoginPrefs.getNickname();
        userName = LoginPrefs.getUserName();
        md5Pwd = LoginPrefs.getMd5Pwd();
        userPhone = LoginPrefs.getUserPhone();
        hasMobileBinding = LoginPrefs.isBindQq();
        hasPasswordSet = LoginPrefs.isBindWx();
        hasSafeGuard = LoginPrefs.isBindTel();
        hasNoData = LoginPrefs.isGetBind();
        loggedIn = LoginPrefs.isLogin();
        userId = LoginPrefs.getUserId();
        ppu = LoginPrefs.getPpu();
    }

    /**
     * Reads the stored bind head straight from LoginPrefs, so it reflects the latest write even if
     * the cached field differs.
     */
    public String getToken() {
        return LoginPrefs.getBindHead();
    }

    /**
     * The setters write LoginPrefs and the cached field together, so getters that read LoginPrefs
     * see the new value at once.
     */
    public void setBindHead(String head) {
        LoginPrefs.setBindHead(head);
        bindHead = head;
    }

    public String getUserName() {
        return LoginPrefs.getNickname();
    }

    public void setNickname(String nickname) {
        LoginPrefs.setNickname(nickname);
        this.nickname = nickname;
    }

    public String getNickname() {
        return LoginPrefs.getUserName();
    }

    public void setUserName(String userName) {
        LoginPrefs.setUserName(userName);
        this.userName = userName;
    }
    
    /**
     * Reloads from LoginPrefs only when the cached id is empty; a non-empty cached id is returned
     * as is, even if LoginPrefs changed since.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = LoginPrefs.getUserId();
        }
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
        LoginPrefs.setUserId(this.userId);
    }

    public String getMobileLoginToken() {
        return LoginPrefs.getUserPhone();
    }

    public void setMobileLoginToken(String phone) {
        LoginPrefs.setUserPhone(phone);
        userPhone = phone;
    }

    public boolean isPhoneBound() {
        return LoginPrefs.isBindQq();
    }

    public boolean isPasswordSet() {
        return LoginPrefs.isBindWx();
    }

    public boolean isSafeGuardOn() {
        return LoginPrefs.isBindTel();
    }

    public boolean isAuthBound() {
        return LoginPrefs.isGetBind();
    }
    
    /**
     * Reads the stored flag, which clearSession sets to false and applyLoginResult sets to true
     * only when it receives a non-empty ppu.
     */
    public boolean isLoggedIn() {
        return LoginPrefs.isLogin();
    }

    /**
     * Same lazy reload as getUserId: LoginPrefs is read only while the cached ppu is empty.
     */
    public String getPpu() {
        if(TextUtils.isEmpty(ppu)) {
            ppu = LoginPrefs.getPpu();
        }
        return ppu;
    }

    public void setPpu(String ppu) {
        this.ppu = ppu;
        LoginPrefs.setPpu(this.ppu);
    }

    /**
     * A null or empty pwd is ignored entirely. Otherwise the plain pwd goes into password, and its
     * DES encryption under the key decoded from the Base64 literal is stored as md5Pwd and as the
     * remembered password; if encryption throws, null is stored in those three places.
     */
    public void setPassword(String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            this.password = pwd;
            String passwordStr = null;
            try {
                DesCipher cipher = new DesCipher();
                byte[] keyChar = Base64Decoder
                        .decode("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=".toCharArray());
                String m_keyStr = new String(keyChar);
                passwordStr = cipher.encrypt(m_keyStr, pwd);
            } catch (Exception e) {

            }
            md5Pwd = passwordStr;
            LoginPrefs.setMd5Pwd(passwordStr);
            LoginPrefs.setRememberUserPassword(passwordStr);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
    
    /**
     * Writes the value only to LoginPrefs; the deviceId field keeps the value read in the
     * constructor.
     */
    public void setHomeFinanceLogin(String deviceId) {
        LoginPrefs.setHomeFinanceLogin(deviceId);
    }
    
    /**
     * 获取单例
     * @param context
     * @return 获得UserCenter单例对象
     */
    public static synchronized UserCenter getInstance(Context context) {
        // Synchronized so concurrent first calls create one instance; every later call ignores its
        // context argument.
        if (instance == null) {
            instance = new UserCenter(context.getApplicationContext());
        }
        return instance;
    }

    public void notifySuccess(PassportCommonBean ui) {
        // Listeners are copied into a new set before any is called, so a listener may call
        // addListener or removeListener from its callback without breaking this loop.
        Set<RequestListener> sets = new HashSet<RequestListener>();
        for (RequestListener listener : listeners) {
            sets.add(listener);
        }
        for (RequestListener listener : sets) {
            listener.doRequestSuccess(ui);
        }
        sets.clear();
    }

    /**
     * Reached through handleWrongCode with a non-null result.
     */
    void notifyWrong(PassportCommonBean ui) {
        Set<RequestListener> sets = new HashSet<RequestListener>();
        for (RequestListener listener : listeners) {
            sets.add(listener);
        }
        for (RequestListener listener : sets) {
            listener.doRequestWrong(ui);
        }
        sets.clear();
    }

    /**
     * Reached through onException.
     */
    private void notifyException(Exception ex) {
        Set<RequestListener> sets = new HashSet<RequestListener>();
        for (RequestListener listener : listeners) {
            sets.add(listener);
        }
        for (RequestListener listener : sets) {
            listener.doRequestWithException(ex);
        }
        sets.clear();
    }

    /**
     * 添加监听
     * @param listener
     */
    public synchronized void addListener(RequestListener listener) {
        // A registered listener stays until removeListener, held by the singleton for the life of
        // the process; a second add of the same listener has no effect because listeners is a
        // HashSet.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听
     * @param l
     */
    public synchronized void removeListener(RequestListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * Only cancels the account-login request in requestManager; stored credentials and the login
     * flag stay until clearSession.
     */
    public synchronized void logout() {
        requestManager.cancelAccountLogin();
    }

    /**
     * Keeps the previous ppu when data has none but always takes the user id from data, then
     * fetches basic info with deviceId and that ppu; loginType and requestStatus are left as they
     * are.
     */
    public void requestBasicInfo(PassportCommonBean data) {
        if (!TextUtils.isEmpty(data.getPpu()))
            ppu = data.getPpu();
        userId = data.getUserId();
        requestManager.startAccountTask(basicInfoCallback, deviceId,
                ppu);
    }

    /**
     * Forwards the exception to every registered listener's doRequestWithException.
     */
    public void onException(Exception exception) {
        notifyException(exception);
    }
    
    /**
     * Stores the plain pwd, ppu and user id, remembers name with the encrypted pwd through
     * saveLoginCredentials, then requests basic info with the ppu from data.
     */
    public void handleLoginSuccess(PassportCommonBean data, String name, String pwd) {
        this.password = pwd;
        ppu = data.getPpu();
        userId = data.getUserId();
        saveLoginCredentials(name, pwd);
        requestManager.startAccountTask(basicInfoCallback, deviceId,
                data.getPpu());
    }
    
    /**
     * Like handleLoginSuccess, but no credentials are stored.
     */
    public void handleBindSuccess(PassportCommonBean data) {
        ppu = data.getPpu();
        userId = data.getUserId();
        requestManager.startAccountTask(basicInfoCallback, deviceId,
                data.getPpu());
    }
    
    /**
     * A null result is dropped and no listener is told.
     */
    public void handleWrongCode(PassportCommonBean data) {
        if (data != null) {
            notifyWrong(data);
        }
    }

    /**
     * 通用账号登录
     * @param uname
     * @param pwd
     * @param ppu
     * @param passport
     */
    public void loginWuba(String uname, String pwd, String ppu, String passport) {
        // Acts only on the main thread and is skipped only while a WubaLogin with the same
        // non-empty uname and pwd is onRequest. For example, a second call with a and b during
        // that request sends nothing, while a and c cancels it and starts a new one; any other
        // current task is cancelled first.
        if (Looper.myLooper() == Looper.getMainLooper()
                && !(loginType == LoginType.WubaLogin
                        && requestStatus == RequestStatus.onRequest
                        && !TextUtils.isEmpty(account) 
                        && !TextUtils.isEmpty(password)
                        && account.equals(uname) 
                        && password.equals(pwd))) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.WubaLogin;
            this.requestStatus = RequestStatus.startRequest;
            /* 设置用于持久化保存 */
            account = uname;
            password = pwd;
            verifyCode = ""; // 密码登录时需要保证为非null值
            requestManager.startWubaLogin(uname, pwd, false, ppu,
                    passport, wubaLoginCallback);
        }
    }

    /**
     * Returns true when a request was started, and false when called off the main thread or while
     * a GetBasicInfo request is onRequest.
     */
    public boolean loginBasicInfo(String deviceId, String ppu) {
        boolean flag = false;
        if (Looper.myLooper() == Looper.getMainLooper()
                && !(loginType == LoginType.GetBasicInfo
                        && requestStatus == RequestStatus.onRequest)) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.GetBasicInfo;
            this.requestStatus = RequestStatus.startRequest;
            requestManager.startAccountTask(basicInfoCallback, deviceId, ppu);
            flag = true;
        }
        return flag;
    }

    /**
     * 取消登录任务
     */
    public void cancelTask() {
        // 取消接口请求
        if (this.loginType != LoginType.GetBasicInfo) {
            // Skipped when the current type is GetBasicInfo, so that type never cancels the
            // account task. Every other type, Ready and Default included, cancels it, which also
            // stops a basic-info request chained after a login result.
            requestManager.cancelAccountTask();
        }
        // Cancels the request owned by the current loginType; Ready, VerifyNum, ForgetPwd,
        // GetAuthBindAccount, GetBasicInfo and Default have no case here. loginType itself is not
        // reset: the starters set the new type after this call returns.
        switch (loginType) {
        case WubaLogin:
            requestManager.cancelWubaLogin();
            break;
        case PhoneLogin:
            requestManager.cancelAccountLogin();
            break;
        case Register:
            requestManager.cancelExtendedLogin();
            break;
        case ResetPwd:
            requestManager.cancelPassportLogin();
            break;
        case QQSINALogin:
            requestManager.cancelSinaLogin();
            break;
        case WXLogin:
            requestManager.cancelWeChatLogin();
            break;
        case RessurePwd:
            requestManager.cancelCaptchaLogin();
            break;
        case AuthLogin:
            requestManager.cancelAuthLogin();
            break;
        case QQBind:
            requestManager.cancelQqBind();
            break;
        case WXBind:
            requestManager.cancelWeChatBind();
            break;
        default:
            break;
        }
        
        SdkLogger.logTagged("CancelTask", "loginType :" + loginType);
    }

    /**
     * Needs both name and pwd non-empty; if encryption throws, name is still saved, with a null
     * password.
     */
    private void saveLoginCredentials(String name, String pwd) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            String passwordStr = null;
            try {
                if (!TextUtils.isEmpty(pwd)) {
                    DesCipher cipher = new DesCipher();
                    byte[] keyChar = Base64Decoder
                            .decode("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=".toCharArray());
                    String m_keyStr = new String(keyChar);
                    passwordStr = cipher.encrypt(m_keyStr, pwd);
                }
            } catch (Exception e) {

            }
            LoginPrefsHelper.saveRememberedLogin(name, passwordStr);
        }
    }

    /**
     * Starts unless a QQBind is already onRequest; unlike loginWuba the arguments are not
     * compared, so any second call during that request is ignored.
     */
    public void loginQq(String ppu, String openId, String accessToken, String conId, String passport, String qquin) {
        
        SdkLogger.logTagged("devtag",
                "mylooper:" + Looper.myLooper() + "mainlooper:" + Looper.getMainLooper().toString() + "是否是UI线程" + (Looper.myLooper() != Looper.getMainLooper()));
        if (Looper.myLooper() == Looper.getMainLooper() && ( loginType != LoginType.QQBind
                || requestStatus != RequestStatus.onRequest )) {
            cancelTask();
            requestStatus = RequestStatus.startRequest;
            this.loginType = LoginType.QQBind;
            SdkLogger.logTagged("QQBind", "QQbind");
            requestManager.startQqBind(ppu, openId, accessToken, conId,
                    passport, qquin, qqBindCallback);
        }
    }

    public void loginSina(String type, String ppu, String openId, String accessToken, String passport) {
        
        SdkLogger.logTagged("devtag",
                "mylooper:" + Looper.myLooper() + "mainlooper:" + Looper.getMainLooper().toString() + "是否是UI线程" + (Looper.myLooper() != Looper.getMainLooper()));
        if (Looper.myLooper() == Looper.getMainLooper() && (loginType != LoginType.QQSINALogin
                || requestStatus != RequestStatus.onRequest)) {
            cancelTask();
            requestStatus = RequestStatus.startRequest;
            this.loginType = LoginType.QQSINALogin;
            SdkLogger.logTagged("SINALOGIN", "qqSinaLogin");
            // thirdPartyType is set only for SINA or QQ; any other type keeps the previous value,
            // which applyLoginResult later stores as the login platform.
            if ("SINA".equals(type)) {
                thirdPartyType = "sina";
            }else if ("QQ".equals(type)) {
                thirdPartyType = "qq";
            }
            requestManager.startSinaLogin(type, ppu, openId, accessToken,
                    passport, thirdLoginCallback);
        }
    }

    public void bindWeChat(String code, String passport) {
        SdkLogger.logTagged("devtag",
                "mylooper:" + Looper.myLooper() + "mainlooper:" + Looper.getMainLooper().toString() + "是否是UI线程" + (Looper.myLooper() != Looper.getMainLooper()));

        // Same guard as loginQq; the result goes to qqBindCallback, the handler loginQq uses, and
        // thirdPartyType is left unchanged.
        if (Looper.myLooper() == Looper.getMainLooper() && (loginType != LoginType.WXBind
                || requestStatus != RequestStatus.onRequest) ) {
            cancelTask();
            requestStatus = RequestStatus.startRequest;
            this.loginType = LoginType.WXBind;
            requestManager.startWeChatBind(code, qqBindCallback);
        }
    }
    
    public void loginWeChat(String code, String passport) {
        SdkLogger.logTagged("devtag",
                "mylooper:" + Looper.myLooper() + "mainlooper:" + Looper.getMainLooper().toString() + "是否是UI线程" + (Looper.myLooper() != Looper.getMainLooper()));
        if (Looper.myLooper() == Looper.getMainLooper() && (loginType != LoginType.WXLogin
                || requestStatus != RequestStatus.onRequest)) {
            cancelTask();
            requestStatus = RequestStatus.startRequest;
            this.loginType = LoginType.WXLogin;
            // Recorded so that applyLoginResult saves it as the login platform.
            thirdPartyType = "weixin";
            requestManager.startWeChatLogin(code, passport, thirdLoginCallback);
        }
    }

    /**
     * 重置密码回调的设置
     * @param callback
     */
    public void setResurePwdCallback(ResurePwdCallback callback) {
        // The singleton keeps this callback reachable until clearResurePwdCallback is called.
        resurePwdCallback = callback;
    }
    
    public void clearResurePwdCallback() {
        resurePwdCallback = null;
    }
    
    /**
     * 登录回调的设置
     * @param callback
     */
    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }
    
    /**
     * 清除登录的回调
     */
    public void clearLoginCallback() {
        loginCallback = null;
    }
    
    /**
     * 跳转回调的设置
     * @param callback
     */
    public void setGotoCallback(GotoCallback callback) {
        gotoCallback = callback;
    }
    
    /**
     * 清除跳转的回调
     */
    public void clearGotoCallback() {
        gotoCallback = null;
    }
    
    /**
     * Same guard as loginQq; the dialog is passed on to requestManager together with
     * thirdLoginCallback.
     */
    public void resurePwd(String source, String ppu, String maxHeight, String maxWidth, PwdInputDialog dialog) {
        if (Looper.myLooper() == Looper.getMainLooper() && (loginType != LoginType.RessurePwd
                || requestStatus != RequestStatus.onRequest)) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.RessurePwd;
            requestStatus = RequestStatus.startRequest;
            // 请求API重置密码页
            requestManager.startCaptchaLogin(source, ppu, maxHeight, maxWidth,
                    thirdLoginCallback, dialog);
        }
    }
    
    public void loginPhone(String pcode, String phone, String passport) {
        SdkLogger.logTagged("devtag",
                "mylooper:" + Looper.myLooper() + "mainlooper:" + Looper.getMainLooper().toString() + "是否是UI线程" + (Looper.myLooper() != Looper.getMainLooper()));
        // Skipped only while a PhoneLogin is onRequest, the stored phone equals pcode and the
        // stored verifyCode equals the argument named phone, with both stored values non-empty.
        if (Looper.myLooper() == Looper.getMainLooper()
                && !(loginType == LoginType.PhoneLogin
                && requestStatus == RequestStatus.onRequest
                && !TextUtils.isEmpty(this.phone)
                && !TextUtils.isEmpty(verifyCode)
                && this.phone.equals(pcode)
                && this.verifyCode.equals(phone))) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.PhoneLogin;
            requestStatus = RequestStatus.startRequest;
            this.phone = pcode;
            // phoneCopy keeps pcode after later requests overwrite phone-related state, and
            // applyLoginResult saves it as the remembered phone.
            this.phoneCopy = pcode;
            this.verifyCode = phone;
            // 启动接口
            requestManager.startAccountLogin(pcode, phone, passport, phoneLoginCallback);
        }
    }
    
    public void register(String pcode, String type, String phone, String pwd, String passport,
            String riskBack) {
        // Skipped only while a Register is onRequest and the stored account, verifyCode and
        // password, all non-empty, equal type, phone and pwd.
        if (Looper.myLooper() == Looper.getMainLooper()
                && !(loginType == LoginType.Register
                && requestStatus == RequestStatus.onRequest
                && !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(verifyCode)
                && !TextUtils.isEmpty(password)
                && account.equals(type)
                && verifyCode.equals(phone)
                && password.equals(pwd))) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.Register;
            requestStatus = RequestStatus.startRequest;
            this.account = type;
            this.verifyCode = phone;
            this.password = pwd;
            // A non-empty riskBack selects the token variant of the extended login; a null or
            // empty one uses the plain variant.
            if(!TextUtils.isEmpty(riskBack)){
                requestManager.startExtendedLoginWithToken(pcode, type, phone, pwd, passport, riskBack,
                        registerCallback);
            }else{
                requestManager.startExtendedLogin(pcode, type, phone, pwd, passport,
                        registerCallback);
            }
        }
    }

    /**
     * Passes riskBack as the empty string, so the plain extended login is used.
     */
    public void register(String source, String token, String type, String phone, String pwd) {
        register(source, token, type, phone, pwd, "");
    }
    
    public void resetPassword(String type, String pwd, String ppu, String passport) {
        SdkLogger.logTagged("devtag",
                "mylooper:" + Looper.myLooper() + "mainlooper:" + Looper.getMainLooper().toString() + "是否是UI线程" + (Looper.myLooper() != Looper.getMainLooper()));
        if (Looper.myLooper() == Looper.getMainLooper()
                && !(loginType == LoginType.ResetPwd
                && requestStatus == RequestStatus.onRequest
                && !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)
                && account.equals(type)
                && password.equals(pwd))) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.ResetPwd;
            requestStatus = RequestStatus.startRequest;
            this.account = type;
            this.password = pwd;
            this.verifyCode = "";
            requestManager.startPassportLogin(type, pwd, ppu, passport,
                    resetPwdCallback);
        }
    }

    /**
     * The message is stored on the RequestStatus.exception constant whatever status is passed; an
     * enum constant is a single object, so the latest message overwrites earlier ones for every
     * reader.
     */
    void updateStatus(RequestStatus status, String message) {
        this.requestStatus = status;
        RequestStatus.exception.setDescription(message);
        SdkLogger.logTagged("UserLogin", RequestStatus.exception.getDescription());
    }
    
    /**
     * Same as updateStatus, then cancels any account task in requestManager.
     */
    void updateStatusWithCallback(RequestStatus status, String message,
            BasicInfoTask.BasicInfoCallback callback) {
        this.requestStatus = status;
        RequestStatus.exception.setDescription(message);
        SdkLogger.logTagged("UserLogin", RequestStatus.exception.getDescription());
        requestManager.cancelAccountTask();
    }
    
    /**
     * 发送 登录事件 <br>
     * 通过后台发送事件
     */
    public void sendPushLogin() {
        
        // Explicit intent to the push service class, with the user id taken from getUserId at send
        // time; a failed startService is ignored, and login observers are notified either way.
        Intent intent = new Intent();
        intent.setClassName("com.dortefen", "com.dortefen.push.PushService");
        intent.putExtra(EXTRA_TYPE, PUSH_TYPE_LOGIN);
        String pushCity = LoginPrefs.getHybridCityId();
        if (TextUtils.isEmpty(pushCity)) {
            // Falls back to the value 1 when no city is stored.
            pushCity = "1";
        }
        intent.putExtra("city_dir", pushCity);
        intent.putExtra("event_name", "login");
        intent.putExtra("userid", getUserId());
        try {
            context.startService(intent);
        } catch (SecurityException se) {
        } catch (Exception e) {
        }
        
        notifyLoginChanged(context);
    }
    
    /**
     * Sends command 3 to UserAccountService; clearSession calls this first.
     */
    public void notifyLogoutService(Context context) {
        
        sendServiceCommand(context, 3);
        
    }
    
    /**
     * Broadcast naming the chat database; a failure is only logged, so clearSession still goes on
     * to clear the fields.
     */
    private void sendImLogoutBroadcast() {
        try {
            Intent intent = new Intent(DatabaseChangeAction.databaseChangeAction);
            intent.putExtra("name", "wubachat.db");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            SdkLogger.logErrorCompat("IMLOGOUT", e.getMessage(), e);
        }
    }

    /**
     * Only userId, ppu and the login flag are written to LoginPrefs; the other fields are cleared
     * in memory only, so getters that read LoginPrefs, such as getToken or isPhoneBound, still
     * return the stored values.
     */
    public void clearSession() {
        notifyLogoutService(context);
        sendImLogoutBroadcast();
        bindHead = "";
        userPhone = "";
        userName = "";
        nickname = "";
        userId = "";
        LoginPrefs.setUserId(userId);
        ppu = "";
        LoginPrefs.setPpu(ppu);
        hasPasswordSet = false;
        hasMobileBinding = false;
        hasSafeGuard = false;
        hasNoData = false;
        loggedIn = false;
        LoginPrefs.setLogin(loggedIn);
    }

    /**
     * 保存登录结果
     * @param userId 用户id
     * @param ppu 用户令牌证明
     * @param name 用户名
     * @param pwd 密码
     * @param passportBean passport返回的信息
     */
    public void loginWithTicket(String userId, String ppu, String name, String pwd,
            UserAccountInfo passportBean) {
        // Passes resetLoginType true, so saveLoginState always takes its third-party branch for
        // this path.
        applyLoginResult(userId, ppu, name, pwd, passportBean, true);
    }

    /**
     * An empty ppuValue records a logged-out state and sends no push event; a non-empty one marks
     * the user logged in and calls sendPushLogin, which also notifies login observers.
     */
    void applyLoginResult(String userId, String ppuValue, String name, String pwd,
            UserAccountInfo passportBean, boolean resetLoginType) {
        if (TextUtils.isEmpty(ppuValue)) {
            loggedIn = false;
            ppu = "";
        } else {
            loggedIn = true;
            ppu = ppuValue;
            sendPushLogin();
        }
        LoginPrefs.setLogin(loggedIn);
        LoginPrefs.setPpu(ppu);
        
        // Empty thirdPartyType or extraInfo leaves the stored values as they were, while
        // clearOauthId runs on every call.
        if (!TextUtils.isEmpty(thirdPartyType)) {
            LoginPrefs.setLoginPlat(thirdPartyType);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            LoginPrefs.setLoginDeviceId(extraInfo);
        }
        LoginPrefs.clearOauthId();
        
        // An empty name or userId keeps the previous values; a non-empty pwd is encrypted the same
        // way as in setPassword, with null stored if that fails.
        if (!TextUtils.isEmpty(name)) {
            this.userName = name;
            LoginPrefs.setUserName(name);
            LoginPrefs.setRememberUsername(name);
            
        }
        if (!TextUtils.isEmpty(pwd)) {
            String passwordStr = null;
            try {
                DesCipher cipher = new DesCipher();
                byte[] keyChar = Base64Decoder
                        .decode("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=".toCharArray());
                String m_keyStr = new String(keyChar);
                passwordStr = cipher.encrypt(m_keyStr, pwd);
            } catch (Exception e) {

            }
            md5Pwd = passwordStr;
            LoginPrefs.setMd5Pwd(passwordStr);
            LoginPrefs.setRememberUserPassword(passwordStr);
        }
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            LoginPrefs.setUserId(userId);
        }
        // Written on every call, so a non-phone login stores whatever phoneCopy holds from the
        // last loginPhone call, or the empty string.
        LoginPrefs.setRememberUserPhone(phoneCopy);
        // Without a passport result, the bind flags, names and loginState stay unchanged and
        // DataCoreCenter is not updated.
        if (passportBean != null) {
            hasNoData = passportBean.getData() == null;
            LoginPrefs.setGetBind(hasNoData);
            bindHead = TextUtils.isEmpty(passportBean.getSignature()) ? "" : passportBean
                    .getSignature();
            LoginPrefs.setBindHead(bindHead);
            this.userName = TextUtils.isEmpty(passportBean.getVerifyCode()) ? ""
                    : passportBean.getVerifyCode();
            LoginPrefs.setUserName(this.userName);
            // nickname falls back to the userName just set when the token is empty; for example,
            // verify code ab with an empty token stores ab for both.
            this.nickname = TextUtils.isEmpty(passportBean.getToken()) ? this.userName
                    : passportBean.getToken();
            LoginPrefs.setNickname(this.nickname);
            hasPasswordSet = passportBean.getNeedVerify();
            LoginPrefs.setBindWx(hasPasswordSet);
            hasMobileBinding = passportBean.getVip();
            LoginPrefs.setBindQq(hasMobileBinding);
            hasSafeGuard = passportBean.getEmailBound();
            // userPhone keeps the mobile only when the email-bound flag is true; otherwise the
            // empty string is stored.
            userPhone = hasSafeGuard ? passportBean.getMobile() : "";
            LoginPrefs.setBindTel(hasSafeGuard);
            LoginPrefs.setUserPhone(userPhone);
            lastPassportBean = passportBean;
            LoginPrefs.setLoginOnceFlag(true);
            saveLoginState(resetLoginType);
        }
    }
    
    /**
     * Copies the cached fields into loginState with the current time as expireTime. With
     * resetLoginType true, loginType becomes Default first, so the default branch blanks nickname
     * and phone and calls saveThirdUserInfo. Only WubaLogin, Register or ResetPwd with
     * resetLoginType false reach updateUserInfo.
     */
    private void saveLoginState(boolean resetLoginType) {
        loginState.uid = userId;
        loginState.nickname = account;
        loginState.phone = md5Pwd;
        loginState.email = bindHead;
        loginState.avatar = userName;
        loginState.token = ppu;
        loginState.expireTime = System.currentTimeMillis();
        
        if (resetLoginType) {
            loginType = LoginType.Default;
        }
        switch (loginType) {
        
        case WubaLogin:
        case Register:
        case ResetPwd:
            loginState.nickname = account;
            loginState.phone = md5Pwd;
            DataCoreCenter.getInstance(context).updateUserInfo(loginState);
            break;
        default:
            loginState.nickname = "";
            loginState.phone = "";
           /* 保存第三方的登录信息*/
            DataCoreCenter.getInstance(context).saveThirdUserInfo(loginState);
            break;
        }
        
    }

    void checkSharedPrefs(Context context) {
        SharedPreferences pe = context.getSharedPreferences("bangbang", Context.MODE_PRIVATE);
        if (!pe.getBoolean("req", false)) {
        }
    }

    /**
     * 用户中心(webkit) 账户安全
     * @param callbackUrl
     * @param params
     */
    final void openDangerWebview(String callbackUrl, String params) {
        // Starts the activity through its static helper with the application context.
        UserDangerWebviewActivity.start(context, callbackUrl, params);
        
    }

    /**
     * 用户中心(webkit) 账户安全
     * @param from
     * @param ppu
     */
    final void jumpFunction(String from, String ppu) {
        // FLAG_ACTIVITY_NEW_TASK is required because context is the application context, and
        // Android refuses to start an activity from a non-activity context without it;
        // EXCLUDE_FROM_RECENTS keeps the screen out of the recent tasks list.
        Intent intent = new Intent();
        intent.putExtra( TAG, from);
        intent.putExtra("TOKEN", ppu);
        intent.setClass(context, JumpFunctionActivity.class);
        intent.setAction(JumpFunctionActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    final void jumpWithExtras(String phoneNumber, String ppu, String uid, String from,
            String parama, String type, String thirdLoginType, String username) {
        // Same launch as jumpFunction, with extra user fields; a null argument is stored as a null
        // extra.
        Intent intent = new Intent();
        intent.putExtra( TAG, from);
        intent.putExtra("MOBILE", phoneNumber);
        intent.putExtra("TOKEN", ppu);
        intent.putExtra("USERID", uid);
        intent.putExtra("WARNKEY", parama);
        intent.putExtra("MOBILECODE", type);
        intent.putExtra("THIRDLOGINTYPE", thirdLoginType);
        intent.putExtra("USERNAME", username);
        intent.setClass(context, JumpFunctionActivity.class);
        intent.setAction(JumpFunctionActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public void startLoginActivity() {
        // Sends command 1 to UserAccountService, which decides what to show.
        sendServiceCommand(context, 1);
    }

    /**
     * Exactly eleven digits gives 2, anything else gives 1: 12345678901 gives 2, while 1234567890
     * or a@b gives 1. A null type throws NullPointerException.
     */
    public String getPhoneType(String type) {
        if (type.matches("\\d{11}")) {
            return "2";
        }
        return "1";
    }

    public void startRegisterActivity() {
        sendServiceCommand(context, 2);
    }

    // --------------------- * Inner Class * ----------------------
    public interface RequestListener {

        /**
         * Called once per registered listener by notifySuccess.
         */
        void doRequestSuccess(PassportCommonBean ui);

        void doRequestWrong(PassportCommonBean ui);

        void doRequestWithException(Exception exc);

    }

    /**
     * cancelTask maps each request type to its cancel call, and saveLoginState sets Default when
     * it resets the type.
     */
    public enum LoginType {
        Ready, VerifyNum, WubaLogin, PhoneLogin, AuthLogin, QQSINALogin, WXLogin, Register, ForgetPwd, ResetPwd, RessurePwd, QQBind, WXBind, GetAuthBindAccount, GetBasicInfo, Default
    }

    public enum RequestStatus {

        Ready, startRequest, onRequest, endRequest, loginSuccess, loginFailWithRequestWrong, bindSuccess, bindFailed, bindWithException, loginFailWithRequestException, loginFailWithTelWrong, loginToResurePwd, loginFailWithSafeWrong, loginFailWithTelException, loginFailWithSafeException, changeBind, gotoTelVerify, gotoSafeGuard, gotoResetPwd, gotoPhoneBind, failFetchMobileCode, gotoWebVerify, FetchMobileCodeException, exception;

        /**
         * A field on an enum constant is shared by every user of that constant in the process.
         */
        private String description;

        public void setDescription(String message) {
            this.description = message;
        }

        public String getDescription() {
            return description;
        }

    }

    private static final void sendPushLog(Context context, String eventName, String userId) {
        SdkLogger.logTaggedCompat(TAG, "sendPushLogMsg... ");
        Intent intent = new Intent();
        intent.setClassName("com.dortefen", "com.dortefen.push.PushService");
        intent.putExtra(EXTRA_TYPE, PUSH_TYPE_LOGIN);
        String pushCity = LoginPrefs.getHybridCityId();
        if (TextUtils.isEmpty(pushCity)) {
            pushCity = "1";
        }
        intent.putExtra("city_dir", pushCity);
        intent.putExtra("event_name", eventName);
        intent.putExtra("userid", userId);
        try {
            context.startService(intent);
        } catch (SecurityException se) {
        } catch (Exception e) {
        }
    }
    
    /**
     * The cmd extra selects the action in UserAccountService: this class sends 1, 2 and 3.
     * Failures to start the service are ignored.
     */
    private static void sendServiceCommand(Context context, int cmd) {

        Intent i = new Intent(context, UserAccountService.class);
        i.putExtra("useraccount.cmd", cmd);
        try {
            context.startService(i);
        } catch (SecurityException se) {
        } catch (Exception e) {
        }
    }
    
    /**
     * notifyForDescendants is true, so changes on URIs below LOGIN_STATE_URI also reach the
     * observer.
     */
    public void registerLoginObserver(Context context, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(
                LOGIN_STATE_URI, true, observer);
    }
    
    /**
     * Called by sendPushLogin once the login event has been sent.
     */
    private void notifyLoginChanged(Context context) {
        context.getContentResolver().notifyChange(LOGIN_STATE_URI, null);
    }
    
    /**
     * Removes the observer from every URI it was registered on.
     */
    public void unregisterLoginObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
    
    /**
     * A null or empty password stores the empty string, and an encryption failure also leaves it
     * empty and is logged; only LoginPrefs changes, while the md5Pwd field keeps its value.
     */
    public void setMd5Password(String password) {

        String passwordStr = "";
        try {
            if (password != null && !"".equals(password)) {
                DesCipher cipher = new DesCipher();
                byte[] keyChar = Base64Decoder
                        .decode("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=".toCharArray());
                String m_keyStr = new String(keyChar);
                passwordStr = cipher.encrypt(m_keyStr, password);
            }

        } catch (Exception e) {
            SdkLogger.logTaggedCompat(TAG, "UserpwdsetPassword  encrypt exception" + e.getMessage());
        }

        LoginPrefs.setMd5Pwd(passwordStr);
    }
    
    /**
     * Null until applyLoginResult receives a passport result.
     */
    public UserAccountInfo getLastPassportBean() {
        return lastPassportBean;
    }
    
    public void loginAuth(String ppu, String passport) {
        // A repeat is skipped only while an AuthLogin is onRequest and both ppu and passport are
        // non-empty; with an empty argument the running request is cancelled and restarted. Each
        // call creates a new AuthLoginCallback.
        if (Looper.myLooper() == Looper.getMainLooper() && !(loginType == LoginType.AuthLogin
                && requestStatus == RequestStatus.onRequest
                && !TextUtils.isEmpty(ppu) && !TextUtils.isEmpty(passport))) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.AuthLogin;
            requestStatus = RequestStatus.startRequest;
            requestManager.startAuthLogin(ppu, passport, new AuthLoginCallback(this));
        }
    }
    
    public void getAuthBindAccount(String ppu, String passport) {
        
        // Unlike loginAuth, an empty ppu or passport stops the request from starting at all, and a
        // GetAuthBindAccount already onRequest is never restarted.
        if (Looper.myLooper() == Looper.getMainLooper() && !(loginType == LoginType.GetAuthBindAccount
                && requestStatus == RequestStatus.onRequest)
                && !TextUtils.isEmpty(ppu) && !TextUtils.isEmpty(passport)) {
            cancelTask();
            /* 设置下当前请求 */
            this.loginType = LoginType.GetAuthBindAccount;
            requestStatus = RequestStatus.startRequest;
            requestManager.startAuthBindAccountQuery(ppu, passport,
                    new BindAccountCallback(this));
        }
    }
    
    public interface ResurePwdCallback {
        void onResurePwd(String mobileCode, PwdInputDialog dialog);
    }
    
    public interface LoginCallback {
        /**
         * Held in loginCallback from setLoginCallback until clearLoginCallback.
         */
        void onLoginResult(PassportCommonBean data);
    }
    
    public interface GotoCallback {
        void onGoto(PassportCommonBean data);
    }
}
