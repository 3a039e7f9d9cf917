/*
 * Drives the main screen's chat login and update check for a MainContract.ViewCallback view.
 * fetchImToken sends the user's id and ppu, with fixed product, city and app values, to
 * remoteDataSource.validateNew. The VipData token it returns goes, with the device id, to
 * loginChat. loginChat fills in the chat client's user profile and then logs in asynchronously. A
 * failed token request or a nonzero login code ends in view.onLoginInvalid, while success starts
 * contact, unread-count and WRTC setup. checkUpdate separately compares the server's version code
 * with the installed one.
 */
package air.com.wuba.bangbang.main.common.main.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.remote.bean.ResponseData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.callback.StringSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.bean.UpdateBean;
import air.com.wuba.bangbang.main.common.main.contract.MainContract;
import air.com.wuba.bangbang.utils.AppUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import com.android.gmacs.logic.ContactLogic;
import com.android.gmacs.logic.MessageLogic;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.parse.message.GmacsUserInfo;
import com.common.gmacs.utils.GmacsConfig;
import com.google.gson.Gson;
import com.dortefen.android.wrtckit.controller.WRTCManager;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainContract.ViewCallback> {


    public MainPresenter(MainContract.ViewCallback view) {
        attachAsContext(view);
    }

    public void fetchImToken() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(user.getmUid()));
        params.put("productId", "158");
        params.put("cityId", "231");
        params.put("appId", "YOUR_APP_ID");
        params.put("ppu", User.getInstance().getOriginalPpu());
        subscribe(remoteDataSource.validateNew(params), new RetrofitSubscriber() {
            @Override
            public void onData(Object respData) {
                // The response object is cast to VipData, so any other payload type throws
                // ClassCastException inside onData.
                onVipData((VipData) respData);
            }

            public void onVipData(VipData vipData) {
                loginChat(vipData.getImTokenX(), AppUtils.getDeviceId(mContext));
            }

            @Override
            public void onFailure(ApiException e) {
                // Any API failure of the token request, not only an expired session, reaches the
                // view as an invalid login.
                view.onLoginInvalid();
            }
        });
    }

    private void loginChat(final String imToken, final String deviceId) {

        // user source code passed to the chat SDK
        int type;
        // Source code is 2 for "user_wuba" and 3 for every other value; getmUserFrom() must not be
        // null here because equals is called on it.
        if (user.getmUserFrom().equals("user_wuba")) {
            type = 2;
        } else {
            type = 3;
        }
        final String userName = user.getmUserName();
        final String userId = String.valueOf(user.getmUid());
        String avatar = user.getmPic();

        GmacsUserInfo userInfo = new GmacsUserInfo();
        userInfo.avatar = avatar;
        userInfo.userName = userName;
        userInfo.userId = userId;
        userInfo.userSource = type;
        userInfo.level = 0;
        userInfo.gender = user.getGender();
        userInfo.userType = user.getUserType();
        // The profile is stored on ClientManager and serialized into the "login" config param
        // before loginAsync, so both are in place when the login runs.
        ClientManager.getInstance().setGmacsUserInfo(userInfo);
        GmacsConfig.ClientConfig.setParam("login", userInfo.parseFromUserModelToJson());
        // type is assigned in two branches, so it is not effectively final; this copy lets the
        // anonymous callback read it.
        final int finalType = type;
        ClientManager.getInstance().loginAsync(userId, type, deviceId, imToken, new ClientManager.CallBack() {
            @Override
            public void done(int p0, String p1) {
                LogUtils.logDebug("loginWchat", "loginAsync.errorCode:" + p0);
                // Code 0 means success; any other code is reported as an invalid login and skips
                // all of the setup below.
                if (p0 != 0) {
                    view.onLoginInvalid();
                } else {
                    // On success, ContactLogic is registered for this user's info changes, then
                    // contacts and the unread friend count are fetched. WRTC is initialised with
                    // the same token, user id, source type and device id used for the login.
                    ContactsManager.getInstance().registerUserInfoChange(userId, finalType, ContactLogic.getInstance());
                    ContactLogic.getInstance().getContacts();
                    MessageLogic.getInstance().getUnreadFriendCount();
                        WRTCManager.getInstance().init("YOUR_APP_ID", "app",imToken,userId, finalType,deviceId,mContext.getApplicationContext());
                }
            }
        });
    }

    public void checkUpdate() {
        subscribe(remoteDataSource.checkUpdate(), new StringSubscriber<String>(true) {
            @Override
            public void onDataReceived(ResponseData<String> respData) {
                String result = respData.getResult();
                Gson gson = new Gson();
                // A null or empty result parses to null and is ignored like a failure.
                UpdateBean updateBean = gson.fromJson(result, UpdateBean.class);
                int code = AppUtils.getVersionCode(mContext);
                // Example: an installed version code of 20 against a server code of 21 calls
                // onNewVersionFound. 20 against 20, or a null bean, does nothing.
                if (updateBean != null && updateBean.getVersionCode() > code) {
                    view.onNewVersionFound();
                }
            }

            // Update-check failures are dropped and the view is not told.
            @Override
            public void onFailure(ApiException e) {

            }
        });
    }
}
