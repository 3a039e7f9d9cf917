/*
 * Drives sign-in for a login view by reacting to callbacks from the login SDK, then bringing the
 * shared user up to date and logging into the chat server. An account or SDK login, or a PPU check
 * followed by a user-info fetch, ends in saveLoginBean and fetchVipData; the partner path starts
 * at loginGanji. Both paths end in loginChatServer, whose success stores the user as JSON and
 * tells the view. The callback is registered in the constructor and must be unregistered through
 * detachView. The user, remoteDataSource and subscribe come from the base presenter and are shared
 * with it.
 */
package air.com.wuba.bangbang.main.common.login.presenter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.db.data.UserInfoRepository;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserInfo;
import air.com.wuba.bangbang.frame.datasource.remote.bean.ResponseData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.callback.StringSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.encryption.PasswordCipher;
import air.com.wuba.bangbang.main.common.bean.UpdateBean;
import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks;
import air.com.wuba.bangbang.utils.AppUtils;
import air.com.wuba.bangbang.utils.helper.JsonUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.gmacs.logic.ContactLogic;
import com.android.gmacs.logic.MessageLogic;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.parse.message.GmacsUserInfo;
import com.common.gmacs.utils.GmacsConfig;
import com.google.gson.Gson;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.utils.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginCallbacks.LoginView> {
    /**
     * Set to 0 when an SDK login succeeds and to 1 when it fails; nothing shown reads it.
     */
    private int loginState = 0;
    private UserInfo userInfo;
    private UserInfoRepository localDataSource2;
    /**
     * Holds the password typed for an account login. It is read when saving credentials and when
     * restoring the password after serializing the user. clearCredentials sets it to null.
     */
    private String password = "";
    /**
     * Static, so all presenter instances share the raw PPU from the last login bean. fetchVipData
     * sends it unwrapped, unlike the quoted form saved on the user.
     */
    private static String ppu = "";

    /**
     * Written as the auto-login flag of saved accounts; nothing shown changes it from true.
     */
    private boolean autoLogin = true;
    /**
     * Fallback product id used when the VIP response lists no products; 0 unless switchProductId
     * has set it.
     */
    private int curProductId = 0;
    private String userName;

    /**
     * Registers loginCallback with the static LoginClient, so SDK results reach this instance
     * until detachView unregisters it.
     */
    public LoginPresenter(LoginCallbacks.LoginView view, Context context) {
        attachView(view, context);
        LoginClient.register(loginCallback);
        localDataSource2 = new UserInfoRepository(mContext);
    }

    public List<UserInfo> getLocalUsers() {
        return localDataSource2.loadHistory();
    }

    public String[] getLocalUserNames() {
        return localDataSource2.getAccounts();
    }

    public UserInfo getLocalCurrentUser() {
        return localDataSource2.getLastUser();
    }

    public String getLocalUserByName(String account) {
        return localDataSource2.getPasswordByAccount(account);
    }

    public void checkPpu() {
        LoginClient.checkPPU(mContext);
    }

    private void clearCredentials() {
        userName = null;
        password = null;
    }

    public void launchLoginMode17() {
        // Nulls any typed credentials, so saveAccountCredentials will not store an account for a
        // login made inside the SDK screen.
        clearCredentials();
        LoginClient.launch(mContext, 17);
    }

    public void launchLoginMode18() {
        clearCredentials();
        LoginClient.launch(mContext, 18);
    }

    public void launchLoginMode19() {
        clearCredentials();
        LoginClient.launch(mContext, 19);
    }

    public void launchLoginMode20() {
        LoginClient.launch(mContext, 20);
    }

    public void launchLoginWithCloseButton() {
        clearCredentials();
        // Operation 21 opens the SDK login screen with registration off and a close button shown.
        Request request = new Request.Builder()
                .setOperate(21)
                .setLogoResId(R.drawable.app_icon1)
                .setRegistEnable(false)
                .setCloseButtonEnable(true)
                .setWaitSecondsAfterLoginSucceed(true)
                .create();
        LoginClient.launch(mContext, request);
    }

    public void loginWithAccount(Activity activity, String userName, String password) {
        // Kept so that the success callback can later save these credentials and restore the
        // password on the user.
        this.userName = userName;
        this.password = password;
        LoginClient.requestLoginWithAccountPassword(activity, userName, password);
    }

    public void launchRegister() {
        // Operation 2 with login turned off opens the SDK screen only for registration.
        Request request = new Request.Builder()
                .setOperate(2)
                .setLogoResId(R.drawable.app_icon1)
                .setLoginEnable(false)
                .create();
        LoginClient.launch(mContext, request);
    }

    private void fetchVipData() {
        // Marks the user with the "user_wuba" source, which makes loginChatServer pick user source
        // 2.
        user.setmUserFrom("user_wuba");
        Map map = new HashMap<>();
        // The uid must already be on the user; both SDK callbacks set it before calling this
        // method.
        map.put("userId", String.valueOf(user.getmUid()));
        map.put("productId", "158");
        map.put("cityId", "231");
        map.put("appId", "YOUR_APP_ID");
        map.put("ppu", ppu);

        // The result comes back asynchronously. On success the VIP data is copied onto the user
        // and the chat login starts; a failure or error goes to the view instead.
        subscribe(remoteDataSource.validateNew(map), new RetrofitSubscriber(){
            @Override
            public void onData(Object data) {
                handleVipData((VipData)data);
            }

            public void handleVipData(VipData data){
                userInfo = getLocalCurrentUser();
                user.setPrivilege(data.getPrivilege());
                user.setPostFlag(data.getPostFlag());
                user.setImToken(data.getImTokenX());
                List<VipData.VipProductIdBean> vps = data.getVipProductIdX();
                user.setVipProductId(vps);
                // The first listed product's type id becomes the current one. If the list is
                // empty, the field fallback is used, for example 0 when switchProductId never ran.
                // An empty list is handled, but a null list is not checked.
                if (vps.size() > 0) {
                    user.setCurProductId(vps.get(0).getProductTypeId());
                } else {
                    user.setCurProductId(curProductId);
                }
                loginChatServer(data.getImTokenX(), AppUtils.getFingerprint(mContext));
            }

            @Override
            public void onFailure(ApiException e) {
                view.onLoginFailed(e.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoginFailed("登录失败，请重试");
            }
        });
    }

    /**
     * Sets the product id on both the shared user and the stored userInfo record, as a string
     * industry id, and then passes that record to saveUserInfo.
     */
    private void switchProductId(int productId) {
        curProductId = productId;
        user.setCurProductId(curProductId);
        String curProductTypeId = String.valueOf(curProductId);
        userInfo.setIndustryid(curProductTypeId);
        saveUserInfo(userInfo);
    }

    private void loginChatServer(final String imToken, final String fingerprint) {
        // Maps the source string to the chat user source: "user_wuba" gives 2 and any other value,
        // such as "user_ganji", gives 3.
        final int userSource = user.getmUserFrom().equals("user_wuba") ? 2 : 3;
        user.getmCityId();
        final String userName = user.getmUserName();
        final String userId = String.valueOf(user.getmUid());
        String pic = user.getmPic();
        GmacsUserInfo gmacsInfo = new GmacsUserInfo();
        gmacsInfo.avatar = pic;
        gmacsInfo.userName = userName;
        gmacsInfo.userId = userId;
        gmacsInfo.userSource = userSource;
        gmacsInfo.level = 0;
        gmacsInfo.gender = user.getGender();
        gmacsInfo.userType = user.getUserType();
        // The chat user info and the "login" config parameter are set before loginAsync, so the
        // client has the profile before the async login runs.
        ClientManager.getInstance().setGmacsUserInfo(gmacsInfo);
        GmacsConfig.ClientConfig.setParam("login", gmacsInfo.parseFromUserModelToJson());

        ClientManager.getInstance().loginAsync(userId, userSource, fingerprint, imToken,
                new ClientManager.CallBack() {
                    @Override
                    public void done(int errorCode, String message) {
                        LogUtils.logDebug("loginWchat", "loginAsync.errorCode:" + errorCode);
                        // A non-zero error code is a failed chat login, and its message is passed
                        // to the view.
                        if (0 != errorCode) {
                            view.onLoginFailed(message);
                        } else {
                            // After a successful chat login this registers for contact changes,
                            // loads contacts and the unread friend count, and starts the RTC
                            // manager with the same token, user and fingerprint.
                            ContactsManager.getInstance().registerUserInfoChange(userId, userSource, ContactLogic.getInstance());
                            ContactLogic.getInstance().getContacts();
                            MessageLogic.getInstance().getUnreadFriendCount();
                            WRTCManager.getInstance().init("YOUR_APP_ID", "app", imToken, userId,
                                    userSource, fingerprint, mContext.getApplicationContext());
                            if (view != null) {
                                // The password is nulled only while the user is serialized, so the
                                // JSON saved under "user" never holds it, and it is then put back
                                // on the in-memory user.
                                user.setmPwd(null);
                                String json_user = JsonUtils.toJson(user);
                                user.setmPwd(password);
                                SharedPrefs.getInstance(mContext).putString("user", json_user);
                                // Reports the source back as a string: source 2 gives "user_wuba"
                                // and 3 gives "user_ganji".
                                view.onLoginSuccess(2 == userSource ? "user_wuba" : "user_ganji");
                            }
                        }
                    }
                });
    }

    /**
     * Partner login: the code and referer are checked remotely, and the returned profile fills the
     * shared user before the same chat login runs.
     */
    public void loginGanji(String code, String referer) {
        user.setmUserFrom("user_ganji");
        subscribe(remoteDataSource.validatePartner(code, referer), new RetrofitSubscriber() {
            @Override
            public void onData(Object data) {
                handleGanjiInfo((GanJiUserInfo)data);
            }

            public void handleGanjiInfo(GanJiUserInfo data) {
                // Fails with an empty message unless the IM token, the sscode and the userinfo are
                // all present.
                if (TextUtils.isEmpty(data.getImToken()) ||
                        TextUtils.isEmpty(data.getSscode()) ||
                        data.getUserinfo() == null) {
                    view.onLoginFailed("");
                    return;
                }
                // The sscode is both saved under "ganji_token" and used as the user's PPU on this
                // path.
                SharedPrefs.getInstance(mContext).putString("ganji_token", data.getSscode());
                user.setmPPU(data.getSscode());
                user.setImToken(data.getImToken());
                user.setmUserRealName(data.getUserinfo().getReal_name());
                // Long.valueOf throws NumberFormatException if the user id is not numeric, and the
                // gender and city parses below throw the same way.
                user.setmUid(Long.valueOf(data.getUserinfo().getUser_id()));
                user.setmPic(data.getUserinfo().getAvastar());
                user.setPhoneNum(data.getUserinfo().getPhone());
                user.setmUserName(data.getUserinfo().getUser_name());
                // Gender and city are only parsed when non-empty, so missing values leave the
                // user's earlier values in place.
                if (!TextUtils.isEmpty(data.getUserinfo().getGender())) {
                    user.setGender(Integer.valueOf(data.getUserinfo().getGender()));
                }
                if (!TextUtils.isEmpty(data.getUserinfo().getCityid())) {
                    user.setmCityId(Integer.valueOf(data.getUserinfo().getCityid()));
                }
                loginChatServer(data.getImToken(), AppUtils.getFingerprint(mContext));
            }

            @Override
            public void onFailure(ApiException e) {
                view.onLoginFailed(e.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoginFailed("登录失败，请重试");
            }
        });
    }

    /**
     * Maps a product id to an entry of the productid_type array: 1001 to 1006 give indexes 0 to 5,
     * 1008 gives 6 and 1009 gives 7. Any other id, 1007 included, returns "". This assumes the
     * array has at least eight entries.
     */
    private String getProductTypeName(int productId){
        String[] productTypes = mContext.getResources().getStringArray(R.array.productid_type);
        String productTypeName = "";

        switch(productId){
            case 1001:
                productTypeName = productTypes[0];
                break;
            case 1002:
                productTypeName = productTypes[1];
                break;
            case 1003:
                productTypeName = productTypes[2];
                break;
            case 1004:
                productTypeName = productTypes[3];
                break;
            case 1005:
                productTypeName = productTypes[4];
                break;
            case 1006:
                productTypeName = productTypes[5];
                break;
            case 1008:
                productTypeName = productTypes[6];
                break;
            case 1009:
                productTypeName = productTypes[7];
                break;
            default:
                break;
        }
        return productTypeName;
    }

    /**
     * Builds the cookie from the already quoted PPU. For a raw PPU of abc it stores PPU="abc";
     * domain=login.example; path="/" under "cookie", so saveLoginBean must run first.
     */
    private void setLoginCookie() {
        StringBuffer sb = new StringBuffer();
        sb.append(user.getmPPU());
        String COOKIE_DOMAIN = "; domain=login.example";
        sb.append(COOKIE_DOMAIN);
        String COOKIE_PATH = "; path=\"/\"";
        sb.append(COOKIE_PATH);
        SharedPrefs.getInstance(mContext).putString("cookie", sb.toString());
    }

    /**
     * Though the parameter is marked nullable, it is dereferenced at once; every shown caller
     * checks it is non-null first.
     */
    private void saveLoginBean(@Nullable LoginSDKBean loginSDKBean) {
        // Keeps the raw value in the static field and as the original PPU, while mPPU gets the
        // quoted form, for example PPU="abc".
        ppu = loginSDKBean.getPpu();
        user.setOriginalPpu(ppu);
        user.setmPPU("PPU=\"" + loginSDKBean.getPpu() + "\"");
        user.setmCityId(loginSDKBean.getRegistCityID());
        user.setmPic(loginSDKBean.getFace());
        user.setGender(loginSDKBean.getSex());
        user.setUserType(loginSDKBean.getRequestType());
        user.setmUserNickName(loginSDKBean.getNickname());
        user.setmUserName(loginSDKBean.getName());
        user.setLoginIp(loginSDKBean.getLoginIP());
        user.setPhoneNum(loginSDKBean.getPhone());
        // Puts the typed password on the user; it is null after an SDK-screen login because
        // clearCredentials ran.
        user.setmPwd(password);
    }

    private void saveUserInfo(UserInfo info) {
        localDataSource2.removeUser(info);
    }

    /**
     * Saves an account only when both a user name and a password were typed. It stores the
     * password encrypted with PasswordCipher, the current time in milliseconds, the auto-login
     * flag and remember-password set to true.
     */
    private void saveAccountCredentials() {
        UserInfo user = new UserInfo();
        if (!TextUtils.isEmpty(userName)) {
            if (TextUtils.isEmpty(password)) {
                return;
            }
            user.setAccount(userName);
            user.setIsautologin(autoLogin);
            user.setTime(new Date().getTime());
            user.setIsrememberpassword(true);
            user.setPassword(PasswordCipher.encrypt(password, PasswordCipher.key));
            localDataSource2.saveUser(user);
        }
    }

    /**
     * Asks for a fresh IM token with the stored original PPU and then logs into chat again without
     * touching the view's success path. There is no onError override here, so errors take
     * RetrofitSubscriber's default handling.
     */
    public void reloginChatServer() {
        Map map = new HashMap<>();
        map.put("userId", String.valueOf(user.getmUid()));
        map.put("productId", "158");
        map.put("cityId", "231");
        map.put("appId", "YOUR_APP_ID");
        map.put("ppu", User.getInstance().getOriginalPpu());

        subscribe(remoteDataSource.validateNew(map), new RetrofitSubscriber(){
            @Override
            public void onData(Object data) {
                handleVipData((VipData)data);
            }

            public void handleVipData(VipData data){
                loginChatServerFromSession(data.getImTokenX(), AppUtils.getFingerprint(mContext));
            }

            @Override
            public void onFailure(ApiException e) {
                view.onLoginFailed(e.getMessage());
            }
        });
    }

    /**
     * Same chat login as loginChatServer, but success neither stores the user JSON nor calls
     * onLoginSuccess, and failure still reports to the view.
     */
    private void loginChatServerFromSession(final String imToken, final String fingerprint) {
        final int userSource = user.getmUserFrom().equals("user_wuba") ? 2 : 3;
        final String userName = user.getmUserName();
        final String userId = String.valueOf(user.getmUid());
        String pic = user.getmPic();
        GmacsUserInfo gmacsInfo = new GmacsUserInfo();
        gmacsInfo.avatar = pic;
        gmacsInfo.userName = userName;
        gmacsInfo.userId = userId;
        gmacsInfo.userSource = userSource;
        gmacsInfo.level = 0;
        gmacsInfo.gender = user.getGender();
        gmacsInfo.userType = user.getUserType();
        ClientManager.getInstance().setGmacsUserInfo(gmacsInfo);
        GmacsConfig.ClientConfig.setParam("login", gmacsInfo.parseFromUserModelToJson());

        ClientManager.getInstance().loginAsync(userId, userSource, fingerprint, imToken,
                new ClientManager.CallBack() {
                    @Override
                    public void done(int errorCode, String message) {
                        LogUtils.logDebug("loginWchat", "loginAsync.errorCode:" + errorCode);
                        if (0 != errorCode) {
                            view.onLoginFailed(message);
                        } else {
                            ContactsManager.getInstance().registerUserInfoChange(userId, userSource, ContactLogic.getInstance());
                            ContactLogic.getInstance().getContacts();
                            MessageLogic.getInstance().getUnreadFriendCount();
                            WRTCManager.getInstance().init("YOUR_APP_ID", "app", imToken, userId,
                                    userSource, fingerprint, mContext.getApplicationContext());
                        }
                    }
                });
    }

    /**
     * Single SDK listener for all login flows, registered in the constructor and removed in
     * detachView.
     */
    private LoginCallback loginCallback = new SimpleLoginCallback() {
        @Override
        public void onLogin58Finished(boolean success, String message, @Nullable LoginSDKBean loginSDKBean) {
            super.onLogin58Finished(success, message, loginSDKBean);

            if (success && loginSDKBean != null) {
                loginState = 0;
                // The uid is set before fetchVipData, which puts it in the request map.
                // saveLoginBean must also run before setLoginCookie, which reads the quoted PPU.
                user.setmUid(Long.valueOf(loginSDKBean.getUserId()));
                saveLoginBean(loginSDKBean);
                saveAccountCredentials();
                setLoginCookie();
                fetchVipData();
            } else {
                loginState = 1;
                view.onLoginFailed(message);
            }
        }

        @Override
        public void onCheckPPUFinished(boolean success, String message, @Nullable LoginSDKBean loginSDKBean) {
            super.onCheckPPUFinished(success, message, loginSDKBean);

            if (success && loginSDKBean != null) {
                // A valid PPU only yields the uid here; the profile comes later from
                // onFetchUserInfoFinished, which then runs the VIP and chat steps.
                LoginClient.requestUserInfo(mContext);
                user.setmUid(Long.valueOf(loginSDKBean.getUserId()));
            } else {
                if (view != null) {
                    view.onLoginFailed(message);
                }
            }
        }

        @Override
        public void onFetchUserInfoFinished(boolean success, String message, @Nullable LoginSDKBean loginSDKBean) {
            super.onFetchUserInfoFinished(success, message, loginSDKBean);

            // On failure nothing is reported, so this path stays silent for the view.
            if (success && loginSDKBean != null) {
                saveLoginBean(loginSDKBean);
                fetchVipData();
            }
        }

        @Override
        public void onResetPasswordFinished(boolean success, String message) {
            super.onResetPasswordFinished(success, message);
            ToastUtils.showToast(mContext, message);
        }

        @Override
        public void onLogoutFinished(boolean success, String message) {
            super.onLogoutFinished(success, message);
            // Logout is reported through the failure callback with the SDK message, followed by a
            // reset of the view.
            if (view != null) {
                view.onLoginFailed(message);
                view.onLoginReset();
            }
        }
    };

    public void checkAppUpdate() {
        subscribe(remoteDataSource.checkUpdate(), new StringSubscriber<String>(true) {
            @Override
            public void onDataReceived(ResponseData responseData) {
                // The result is expected to be a JSON string that Gson turns into an UpdateBean.
                String updateBeanString = (String) responseData.getResult();
                UpdateBean updateBean = new Gson().fromJson(updateBeanString, UpdateBean.class);

                int versionCode = AppUtils.getVersionCode(mContext);
                // Calls the view only when the remote version code is higher than the installed
                // one; equal or lower codes do nothing.
                if (updateBean.getVersionCode() > versionCode) {
                    view.onForgetPasswordOpened();
                }
            }

            @Override
            public void onFailure(ApiException e) {

            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mContext != null) {
            // Casts the context to Activity, so the presenter must have been attached with an
            // Activity for this cancel to work.
            LoginClient.cancelNonUIRequests((Activity) mContext);
        }
        // Unregistering last stops later SDK callbacks from reaching a presenter whose view is
        // detached.
        LoginClient.unregister(loginCallback);
    }
}
