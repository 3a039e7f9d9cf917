/*
 * Tears down the IM session: marks the user offline, stops the shared monitor and keep-alive
 * singletons and unregisters the status listener, then sends the logout request before closing the
 * notify thread and socket and unregistering notifications.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;

import com.belnotec.imview.IMLogicManager;

/**
 * 登出IM服务器逻辑
 */
public class SocketLogoutProxy {
    private static final String TAG = "IMSocket.LogoutProxy";

    public void logout() {
        Logger.d(TAG, "登出服务器");
        User.getInstance().setOnline(false);
        SocketMonitorService.getInstance().stopService();
        SocketKeepAliveService.getInstance().stopService();
        IMLogicManager.getInstance().unregisterSocketConnectStatusListener();
        IMLogicManager.getInstance().mUserLogic.doLogout();
        IMLogicManager.getInstance().closeReceiveNotifyCallback();
        IMLogicManager.getInstance().closeSocket();
        IMLogicManager.getInstance().unregisterNotify();
    }
}
