/*
 * Turns broadcasts into calls on the NetworkChangeResponser given to the constructor: the
 * offline-login action calls networkDisConnect, and every other action delivered here calls
 * networkConnect.
 */
package air.com.wuba.bangbang.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听本地和服务器的链接
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = "NetworkStateContext";
    /**
     * 网络状态响应器
     */
    private NetworkChangeResponser mResponser;
    
    /**
     * 构造函数
     * 
     * @param responser 状态响应器
     */
    public NetworkBroadcastReceiver(NetworkChangeResponser responser) {
        // The responser is required, since onReceive calls it with no null check.
        this.mResponser = responser;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 网络的连接和断开
        if (action.equals("com.dortefen.bangbang.common.login.offline")) {
            mResponser.networkDisConnect();
        } else {
            mResponser.networkConnect();
        }
    }
    
    /**
     * 网络状态的响应器
     * 
     */
    public interface NetworkChangeResponser {

        /**
         * 网络断开
         */
        public void networkDisConnect();

        /**
         * 网络重新连接
         */
        public void networkConnect();

    }

}
