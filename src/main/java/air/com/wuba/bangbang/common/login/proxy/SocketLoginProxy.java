/*
 * Drives one login to the IM socket server as a chain of asynchronous callbacks: startLogin resets
 * the connection, randomHost fetches an address, connServer opens the socket, login sends the
 * credentials and PPU, querySelfInfo fills in the user's names, and loginSuccess starts the
 * background services. Failures along the chain go to loginFail, the 785 logout branch aside.
 * loginFail clears the static mIsConnecting flag, marks the user offline, broadcasts
 * SOCKET_LOGIN_FAIL and restarts the monitor service so that it can retry. A login reply of 401017
 * detours through getLastestPPU, which refreshes the PPU over HTTP and calls login again.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.login.LoginException;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMServiceManager;
import air.com.wuba.bangbang.common.model.model.MainModel;
import air.com.wuba.bangbang.common.model.model.ModelManager;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.utils.JobFunctionalUtils;

import android.content.Context;
import android.content.Intent;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.statis.StatisBangQueryRequest;
import com.belnotec.bean.statis.StatisBangQueryResponse;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.bean.user.UserLoginResponse;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.google.protobuf.ByteString;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录IM服务器逻辑
 */
public class SocketLoginProxy extends BaseProxy {
    private final String TAG = "IMSocket.SocketLoginProxy";

    /**
     * Broadcast actions sent through mContext: success from loginSuccess, failure from loginFail;
     * SOCKET_OFFLINE is sent by SocketMonitorService when an established socket reports status 10
     * or 20.
     */
    public static final String SOCKET_LOGIN_SUCCESS = "com.dortefen.bangbang.common.login.success";
    public static final String SOCKET_LOGIN_FAIL = "com.dortefen.bangbang.common.login.fail";
    public static final String SOCKET_OFFLINE = "com.dortefen.bangbang.common.login.offline";

    /**
     * Keep-alive is the shared singleton, while the monitor is a new instance per proxy, so each
     * proxy starts and stops its own monitor.
     */
    private final IService mSocketKeepAliveService;
    private final IService mSocketMonitorService;
    private final User mUser;
    /**
     * Supplies the server address for randomHost; loginFail calls deleteCurrentIpPort on it after
     * every failure.
     */
    private final SocketServerIpPortGenerator socketServerIpPortGenerator;

    /**
     * Static, so it is shared by every SocketLoginProxy instance. Any number of proxies, such as
     * the one SocketMonitorService creates for each reconnect, can run at most one login at a
     * time. Every path out of a login attempt must clear it, normally through loginSuccess or
     * loginFail. A path that skips this leaves all later startLogin calls
     * ignored.
     */
    private static boolean mIsConnecting = false;

    /**
     * The context may be null here; startLogin falls back to the application context before any
     * broadcast can be sent.
     */
    public SocketLoginProxy(Context context) {
        super(null, context);
        mContext = context;
        mSocketKeepAliveService = SocketKeepAliveService.getInstance();
        mSocketMonitorService = new SocketMonitorService();
        mUser = User.getInstance();
        socketServerIpPortGenerator = new SocketServerIpPortGenerator();
    }

    /**
     * Entry point for a login attempt; returns at once while another attempt, from this or any
     * other proxy, is running. reset runs before the PPU check, so even a failing attempt starts
     * from a closed socket and stopped services. A null user or empty PPU fails with code 0
     * without contacting the server.
     */
    public void startLogin() {
        if (mIsConnecting) {
            Logger.d(TAG, "正在登录中，取消当前登录请求");
            return;
        }
        // Set before the first asynchronous step, so a second call made while the address or
        // socket is still pending is dropped.
        mIsConnecting = true;
        // loginSuccess and loginFail both broadcast through mContext, so it has to be non-null
        // before either can run.
        if (mContext == null) {
            mContext = App.getApp();
        }
        Logger.d(TAG, "开始登录");
        reset();
        if (mUser == null || StringUtils.isNullOrEmpty(mUser.getPPU())) {
            loginFail(new LoginException(0));
            return;
        }
        randomHost();
    }

    /**
     * The generator answers asynchronously; its onFail exception goes to loginFail unchanged, so
     * that failure code comes from the generator.
     */
    private void randomHost() {
        socketServerIpPortGenerator.getIpPort(new SocketServerIpPortGenerator.OnResultListenner() {

            @Override
            public void onSuccess(String ip, int port) {
                Logger.d(TAG, "获取服务器登录地址 ip=" + ip + " port=" + port);
                connServer(ip, port);
            }

            @Override
            public void onFail(LoginException exception) {
                loginFail(exception);
            }
        });
    }

    /**
     * 连接IM服务器
     */
    private void connServer(final String ip, final int port) {
        Logger.d(TAG, "初始化并连接IM服务器", ip, port);
        try {
            // Registered before init and connServer so that the status produced by this connect is
            // not missed. The listener is one-shot: its first callback unregisters it. Status 1
            // replaces it with a second listener that turns status 10 or 20 during the login
            // exchange into failure code 9 carrying the status; any other first status fails with
            // code 3.
            mLogicManager
                    .registerSocketConnectStatusListener(new ISocketConnectStatusListener() {

                        @Override
                        public void connectStatus(int status, String message) {
                            mLogicManager.unregisterSocketConnectStatusListener();
                            switch (status) {
                                case 1: // 连接成功
                                    mLogicManager
                                            .registerSocketConnectStatusListener(new ISocketConnectStatusListener() {

                                                @Override
                                                public void connectStatus(
                                                        int status, String message) {
                                                    switch (status) {
                                                        case 10: // 连接失败或断开
                                                        case 20:
                                                            loginFail(new LoginException(
                                                                    9,
                                                                    status));
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                    // Credentials come from the User singleton. On success, the
                                    // monitor's startService unregisters the login-phase listener
                                    // and registers the monitor in its place.
                                    login(mUser.getUserName(), mUser.getPwd());
                                    break;
                                default:
                                    loginFail(new LoginException(
                                            3, status));
                                    break;
                            }
                        }
                    });
            // An exception from init or connServer fails with code 3 and the exception, the same
            // code as a refused connection.
            mLogicManager.init(ip, port);
            mLogicManager.connServer();
        } catch (Exception e) {
            loginFail(new LoginException(3, e));
        }
    }

    /**
     * Reached only when the server answers a login with 401017. An empty third-party id re-runs
     * the HTTP login; a non-empty one fetches a PPU with the stored third-party credentials.
     * Either success calls login again with mUser's name and password, and mIsConnecting stays set
     * throughout. The failure paths report code 4.
     */
    private void getLastestPPU() {
        if (StringUtils.isNullOrEmpty(user.getmThirdUserId())) {
            // 普通用户最新ppu
            HttpLoginProxy httpLoginProxy = new HttpLoginProxy(null, App.getApp());
            httpLoginProxy.login(user.getUserName(), user.getPwd(),
                    new HttpLoginProxy.PLoginCallback() {
                        @Override
                        public void onSuccess(String ppu) {
                            // The ppu argument is not used here; login reads the PPU again through
                            // user.getPPU().
                            login(mUser.getUserName(), mUser.getPwd());
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // Error "785" logs the user out instead of failing the login, and only
                            // a logout that throws reports a failure. If the logout succeeds,
                            // mIsConnecting is cleared without a failure report.
                            if ("785".equals(errorMsg)) {
                                try {
                                    JobFunctionalUtils.logout(mContext);
                                    mIsConnecting = false;
                                } catch (Exception e) {
                                    loginFail(new LoginException(
                                            4));
                                }
                            } else {
                                loginFail(new LoginException(
                                        4));
                            }
                        }
                    });
        } else {
            // 三方登录用户获取最新ppu 确保IM登录校验通过
            ThirdLoginUserInfo userInfo = ThirdLoginUtils
                    .getLatestThirdLoginUserInfo(App.getApp());
            // If no third-party login record is found, the login fails at once.
            if (userInfo != null) {
                HttpClient httpClient = new HttpClient();
                RequestParams requestParams = new RequestParams();
                // All four parameters come from the most recent stored third-party login record;
                // with no record the attempt fails with code 4.
                requestParams.put("openid", userInfo.getOpenid());
                requestParams.put("type", userInfo.getType());
                requestParams.put("md5", userInfo.getMd5());
                requestParams.put("accesstoken", userInfo.getAccesstoken());
                httpClient.get(
                        "https://web.chatapp.example/comm/thirdlogin/getppu",
                        requestParams,
                        new HttpResponse() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, byte[] responseBody) {
                                // The reply must hold a respData string that itself parses as JSON
                                // with a ppu key; a missing key or bad JSON throws JSONException
                                // and fails with code 4.
                                String result = new String(responseBody);
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    JSONObject accountInfo = new JSONObject(
                                            obj.getString("respData"));
                                    String ppu = accountInfo.getString("ppu");
                                    // Stored on the User singleton before login runs, so the
                                    // retried request can carry the new value.
                                    User.getInstance().setPPU(ppu);
                                    JobFunctionalUtils
                                            .setUserInfoUnAutologin();
                                    login(mUser.getUserName(),
                                            mUser.getPwd());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    loginFail(new LoginException(
                                            4));
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, byte[] responseBody,
                                                  Throwable error) {
                                loginFail(new LoginException(
                                        4));
                            }
                        });
            } else {
                loginFail(new LoginException(4));
            }
        }
    }

    /**
     * 登录IM服务器
     *
     * @param username 用户名
     * @param password 登录密码
     */
    private void login(String username, String password) {
        // Sends a request with empty cookie, session and verification fields, status 1 and session
        // timeout 0. The device id serves as pcCode and, as UTF-8 bytes, as the device token; a
        // null password goes out as an empty string. Reply 200000 continues with querySelfInfo for
        // the returned uid, 401017 detours through getLastestPPU, and any other reply, including
        // null, fails with code 4. An error callback fails with code 4 and its error code.
        Logger.d(TAG, "登录服务器 username=", username);
        String clientVersion = AndroidUtil.getVersionName(mContext);
        String pcCode = AndroidUtil.getDeviceId(mContext);
        String cookie = "";
        int status = 1;
        ByteString session = ByteString.copyFromUtf8("");
        ByteString deviceToken = ByteString.copyFromUtf8(pcCode);
        int sessionTimeout = 0;
        ByteString vcodeSession = ByteString.copyFromUtf8("");
        String vcodeUstring = "";
        String pwd = password == null ? "" : password;
        UserLoginRequest login = new UserLoginRequest(username, pwd,
                clientVersion, pcCode, cookie, status, session, deviceToken,
                sessionTimeout, vcodeSession, vcodeUstring);
        login.setPPU(user.getPPU());
        mLogicManager.mUserLogic.doLogin(login, new IMLogicCallbackListener() {

            @Override
            public void responseCallback(BaseCallbackEntity o) {
                if (o != null && o.getResponseCode() == 200000) {
                    UserLoginResponse respons = (UserLoginResponse) o;
                    long uid = respons.getUid();
                    querySelfInfo(uid);
                } else if (o != null && o.getResponseCode() == 401017) {
                    getLastestPPU();
                } else {
                    loginFail(new LoginException(4));
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                loginFail(new LoginException(4,
                        errorCode));
            }
        });
    }

    // 查询用户信息
    private void querySelfInfo(Long uid) {
        // Asks for fields 2, 23 and 3 of the one uid and copies them onto mUser: 2 to user name,
        // 23 to real name, 3 to nickname. Only the first result is read, null values are skipped
        // and other fields ignored, so loginSuccess runs even if none of the three come back. An
        // empty result list, a null or non-UserQueryResponse reply, or an error callback fails
        // with code 5.
        Logger.d(TAG, "查询当前登录者用户名及昵称信息，uid=", uid);
        List<Long> uids = new ArrayList<Long>(Arrays.asList(uid));
        // 用户名、真实姓名、昵称
        List<Integer> queryFields = new ArrayList<Integer>(Arrays.asList(
                2, 23,
                3));
        UserQueryRequest userQueryRequest = new UserQueryRequest(uids,
                queryFields, 1, null, null);
        mLogicManager.mUserLogic.doUserQuery(userQueryRequest,
                new IMLogicCallbackListener() {

                    @Override
                    public void responseCallback(BaseCallbackEntity o) {
                        if (o != null && o instanceof UserQueryResponse) {
                            UserQueryResponse response = (UserQueryResponse) o;
                            List<UserQueryResults> userQueryResults = response
                                    .getList();
                            if (userQueryResults.size() > 0) {
                                UserQueryResults userQueryResults2 = userQueryResults
                                        .get(0);
                                List<UserInfoValue> infoValues = userQueryResults2
                                        .getFieldResults();
                                for (UserInfoValue infoValue : infoValues) {
                                    if (infoValue != null) {
                                        switch (infoValue.getField()) {
                                            case 2:
                                                mUser.setUserName(infoValue.getInfoValue());
                                                break;
                                            case 23:
                                                mUser.setUserRealName(infoValue.getInfoValue());
                                                break;
                                            case 3:
                                                mUser.setUserNickName(infoValue.getInfoValue());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                loginSuccess();
                            } else {
                                loginFail(new LoginException(
                                        5));
                            }
                        } else {
                            loginFail(new LoginException(
                                    5));
                        }
                    }

                    @Override
                    public void responseErrorCodeCallback(int errorCode) {
                        loginFail(new LoginException(
                                5, errorCode));
                    }
                }, 3);
    }

    /**
     * 登录成功回调
     */
    private void loginSuccess() {
        // mIsConnecting is cleared and the user marked online before the monitor starts; the
        // monitor only relogins while the user is offline, so it does not start another attempt
        // right away. Offline and team messages are pulled only after the notify receiver and
        // receive thread are in place, and SOCKET_LOGIN_SUCCESS is sent last.
        Logger.d(TAG, "登录IM服务器成功");

        // 重置标识变量
        mIsConnecting = false;
        mUser.setOnline(true);

        // 启动登录相关服务
        mSocketMonitorService.startService();
        mSocketKeepAliveService.startService();

        // 注册接收通知
        mLogicManager.registerNotify(NewNotify.getInstance());

        // 启动IM服务
        IMServiceManager.getInstance().startService();
        // 开启socket接收通知线程
        mLogicManager.openReceiveNotifyCallback();

        // 拉取离线消息
        getOfflineMessages(0, 0);
        // 获取帮帮团队消息
        getBangbangTeamMsg();
        Intent intent = new Intent(SOCKET_LOGIN_SUCCESS);
        mContext.sendBroadcast(intent);

        // Traces the industry id together with that industry's reminder switch as "1" or "0".
        String state = getFootprintRemindState();
        Logger.trace("common_visitor_remind_state", "",
                "industryid", String.valueOf(User.getInstance().getIndustryID()), "switchon", state);
    }

    /**
     * Ids 1, 4, 0 and 2 each map to their own reminder flag; any other id uses the shared other
     * flag. For example, id 4 with the job reminder on returns "1", and id 7 returns the other
     * flag.
     */
    public String getFootprintRemindState() {
        boolean state = false;

        if (user.getIndustryID() == 1) {
            state = user.isFootprintRemind_car();
        } else if (user.getIndustryID() == 4) {
            state = user.isFootprintRemind_job();
        } else if (user.getIndustryID() == 0) {
            state = user.isFootPrintRemind_honse();
        } else if (user.getIndustryID() == 2) {
            state = user.isFootprintRemind_life();
        } else {
            state = user.isFootprintRemind_other();
        }

        return state ? "1" : "0";
    }

    /**
     * 登录失败回调
     */
    private void loginFail(LoginException e) {
        // Clears mIsConnecting so later startLogin calls are accepted, then restarts the monitor,
        // whose timer and network receiver call startLogin again while the network is up and the
        // user offline. It also runs when no address was chosen yet, as for a missing PPU.
        Logger.e(TAG, "登录失败，退出本次登录，code=" + e.getCode() + " msg=" + e.getMessage());
        mIsConnecting = false;
        mUser.setOnline(false);
        socketServerIpPortGenerator.deleteCurrentIpPort();
        Intent intent = new Intent(SOCKET_LOGIN_FAIL);
        mContext.sendBroadcast(intent);
        mSocketMonitorService.startService();
    }

    /**
     * 重置机制，停止登录服务，用户在线状态
     */
    public void reset() {
        // Also called at the start of each startLogin. Both services are stopped and the status
        // listener unregistered before closeSocket, so the listener registered earlier is removed
        // before the socket closes.
        Logger.d(TAG, "重置登录状态");

        mUser.setOnline(false);
        mSocketMonitorService.stopService();
        mSocketKeepAliveService.stopService();
        mLogicManager.unregisterSocketConnectStatusListener();
        mLogicManager.closeReceiveNotifyCallback();
        mLogicManager.closeSocket();
        mLogicManager.unregisterNotify();
    }

    /**
     * 获取离线消息
     */
    private void getOfflineMessages(long startID, long startTime) {
        // Pulls offline messages in pages of 10, starting from id 0 and time 0. Each reply with a
        // non-zero count requests the next page from the start id and time it returns; a count of
        // 0 ends the chain. An error callback only logs, which stops paging. For example, replies
        // of 10, 10 and 0 make three requests.
        GetAllOfflineMessagesRequest req = new GetAllOfflineMessagesRequest();
        req.setStartID(startID);
        req.setCount(10);
        req.setStartTime(startTime);
        mLogicManager.messageLogic.getAllOfflineMessages(req,
                new IMLogicCallbackListener() {

                    @Override
                    public void responseCallback(BaseCallbackEntity o) {
                        GetAllOfflineMessagesResponed resp = (GetAllOfflineMessagesResponed) o;
                        if (resp.getCount() != 0) {
                            getOfflineMessages(resp.getStartID(),
                                    resp.getStartTime());
                        }
                    }

                    @Override
                    public void responseErrorCodeCallback(int errorCode) {
                        Logger.e(TAG, "拉取离线消息失败，code=" + errorCode);
                    }
                });
    }

    /**
     * Requests team statistics with argument 1 and, when the User singleton exists, its industry
     * id. Only a 200000 reply is saved, into the MainModel registered as "MainModel.class"; other
     * replies and errors change nothing.
     */
    public void getBangbangTeamMsg() {
        StatisBangQueryRequest request = new StatisBangQueryRequest(1);

        User user = User.getInstance();
        if (user != null) {
            request.setIndustryId(user.getIndustryID());
            Logger.d(getTag(), " request.setIndustryId(user.getIndustryID());",
                    user.getIndustryID());
        }

        mLogicManager.mStatisLogic.statisBangQueryReq(request,
                new IMLogicCallbackListener() {

                    @Override
                    public void responseCallback(BaseCallbackEntity o) {
                        if (o != null && o.getResponseCode() == 200000) {
                            StatisBangQueryResponse response = (StatisBangQueryResponse) o;

                            MainModel mainModel = (MainModel) ModelManager
                                    .getInstance().getModel("MainModel.class");
                            if (mainModel != null) {
                                mainModel.saveBangTeamMsg(response.getData());
                            }

                        }

                    }

                    @Override
                    public void responseErrorCodeCallback(int errorCode) {
                        Logger.e(TAG, "拉取帮帮团队消息失败，code=" + errorCode);
                    }
                });

    }
}
