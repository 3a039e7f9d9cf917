/*
 * Watches for a dropped socket or a returning network and starts a new SocketLoginProxy login when
 * either happens, plus a periodic check every CHECK_INTERVAL through Alarm. startService registers
 * it as the socket status listener, a connectivity receiver and the timer; stopService undoes all
 * three. Every trigger passes through startLogin, which proceeds only while monitoring, connected
 * and offline, and the static guard in SocketLoginProxy drops overlapping attempts.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.alarm.Alarm;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.NetworkDetection;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.ISocketConnectStatusListener;

/**
 * 监控Socket状态及网络状态，及时触发重登录逻辑
 */
class SocketMonitorService implements ISocketConnectStatusListener, IService {
    private final String TAG = "IMSocket.SocketMonitorService";

    /**
     * Checked by startLogin; false between stopService and the next startService.
     */
    private boolean mIsMonitoring = false;// 标识是否处于监听中
    protected IMLogicManager mLogicManager;

    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;

    private static final int CHECK_INTERVAL = 5000;
    private static SocketMonitorService instance;

    public SocketMonitorService() {
        mLogicManager = IMLogicManager.getInstance();
    }

    /**
     * Lazily created shared instance used by SocketLogoutProxy; SocketLoginProxy builds its own
     * instances with the public constructor.
     */
    public static SocketMonitorService getInstance() {
        if (instance == null) {
            instance = new SocketMonitorService();
        }
        return instance;

    }

    @Override
    public void connectStatus(int status, String err) {
        // Only status 10 or 20 reacts. The user is marked offline before startLogin so its offline
        // check passes, and an exception while sending SOCKET_OFFLINE is printed without stopping
        // the relogin.
        switch (status) {
            case 10: // 连接失败或断开
            case 20:
                Logger.d(TAG, "Socket连接状态变化，触发重连逻辑 status=" + status);
                User.getInstance().setOnline(false);
                // 向APP发送SOCKET_OFFLINE
                try {
                    Intent intent = new Intent(SocketLoginProxy.SOCKET_OFFLINE);
                    App.getApp().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startLogin();
                break;
            default:
                break;
        }
    }

    private void startLogin() {
        boolean isNetConnected = NetworkDetection
                .getIsNetworkConnected(App.getApp());
        // All three must hold; for example a status-20 drop with no network only logs, and the
        // next connectivity change or timer tick tries again.
        if (mIsMonitoring && isNetConnected
                && !User.getInstance().isOnline()) {
            new SocketLoginProxy(App.getApp()).startLogin();
        } else {
            Logger.d(TAG, "当前网络未连接，退出本次重连 isNetConnected="
                    + isNetConnected + " mIsMonitoring=" + mIsMonitoring
                    + " isOnline=" + User.getInstance().isOnline());
        }

    }

    @Override
    public void startService() {
        Logger.d(TAG, "启动网络及TCP状态监控服务");
        mIsMonitoring = true;
        // Unregistering first replaces whatever listener the login attempt left, such as
        // connServer's, with this monitor.
        mLogicManager.unregisterSocketConnectStatusListener();
        mLogicManager.registerSocketConnectStatusListener(this);
        // The null check keeps repeated startService calls from registering the receiver twice.
        if (mNetworkBroadcastReceiver == null) {
            mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.setPriority(1000);   // 将优先级调高
            App.getApp().registerReceiver(mNetworkBroadcastReceiver, filter);
        }
        // Any timer already under TAG is dropped before a new one is registered, so repeated
        // starts leave one.
        Alarm.getInstance().unregisterAlarm(TAG);
        Alarm.getInstance().registerAlarm(TAG, CHECK_INTERVAL,
                new Alarm.OnTimeListener() {

                    @Override
                    public void onAlarmTiming() {
                        startLogin();
                    }
                });
    }

    @Override
    public void stopService() {
        Logger.d(TAG, "关闭网络及TCP状态监控服务");
        mIsMonitoring = false;
        mLogicManager.unregisterSocketConnectStatusListener();
        if (mNetworkBroadcastReceiver != null) {
            App.getApp().unregisterReceiver(mNetworkBroadcastReceiver);
            mNetworkBroadcastReceiver = null;
        }
        Alarm.getInstance().unregisterAlarm(TAG);
    }

    /**
     * 监听网络变化广播
     */
    class NetworkBroadcastReceiver extends BroadcastReceiver {
        private boolean mIsNetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Reacts only on a change from disconnected to connected: false then true calls
                // startLogin, true then true does nothing, and a drop just records false. The flag
                // starts false, so the first connected broadcast after registration triggers a
                // login check.
                boolean tempIsNetConnected = mIsNetConnected;
                mIsNetConnected = NetworkDetection
                        .getIsNetworkConnected(context);
                if (mIsNetConnected && !tempIsNetConnected) {
                    Logger.d(TAG, "网络变化，触发重连逻辑");
                    startLogin();
                }
            }
        }
    }

}
