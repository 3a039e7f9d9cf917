/*
 * Shows or hides a no-network prompt view from connectivity broadcasts. The constructor finds the
 * prompt layout inside the given view. initReceiver registers the receiver on the first call, and
 * later calls only clear the pause flag and reapply the last known state. pause suppresses view
 * updates while the receiver keeps recording isOnline. destroy unregisters the receiver and drops
 * the context.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;

public class NetworkPromptUtil {

    private static final String mTag = "NetworkPromptUtil";

    private Context mContext;
    private View mView;
    private IMLinearLayout mOperationsLayout;
    private ChatSocketStateReceiver mReceiver;
    private boolean registered;
    /**
     * isOnline is the last state computed by the receiver. initReceiver reuses it after a pause.
     */
    private boolean isOnline;
    private boolean isPause;

    public NetworkPromptUtil(Context mContext, View view) {
        this.mContext = mContext;
        this.mView = view;
        if (mView != null) {
            mOperationsLayout = (IMLinearLayout) mView.findViewById(R.id.common_chat_network_prompt_view);
        }
    }

    /**
     * Registration happens only when the context is non-null. A null context leaves registered
     * false, so the next call tries again.
     */
    public void initReceiver() {
        if (registered) {
            isPause = false;
            changeChatType(isOnline);
        } else {
            if (mReceiver == null) {
                mReceiver = new ChatSocketStateReceiver();
            }
            if (mContext != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(mReceiver, filter);
                Logger.d(mTag, "设置监听");
                registered = true;
            }
        }
    }


    public void pause() {
        isPause = true;
    }

    /**
     * Once mContext is null, showNetWorkDisabledPrompt does nothing, even if a broadcast still
     * arrives.
     */
    public void destroy() {
        if (mContext != null && mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        if (mView != null) {
            mView = null;
        }
        mContext = null;
        Logger.d(mTag, "销毁");
    }

    private void changeChatType(boolean isNet) {
        if (isPause) {
        } else {
            showNetWorkDisabledPrompt(isNet);
        }
    }

    private void showNetWorkDisabledPrompt(boolean isNet) {
        if (mContext != null && mOperationsLayout != null && !isPause) {
            Logger.d(mTag, "网络更改状态：" + isNet);
            // The prompt is visible when offline and gone when online.
            if (!isNet) {
                mOperationsLayout.setVisibility(View.VISIBLE);
            } else {
                mOperationsLayout.setVisibility(View.GONE);
            }
        }
    }

    private class ChatSocketStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            try {
                ConnectivityManager manager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The device counts as online when WiFi is connected, or failing that when mobile
                // data is connected. Any exception is swallowed, so the view is left unchanged.
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    isOnline = true;
                } else {
                    isOnline = false;
                    if (mobNetInfo != null && mobNetInfo.isConnected()) {
                        isOnline = true;
                    }
                }
                Logger.d(mTag, "在网：" + isOnline);
                changeChatType(isOnline);
            } catch (Exception e) {
            }
        }
    }
}
