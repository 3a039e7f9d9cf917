/*
 * Delivers proxy results, posted as Handler messages, to an IProxyCallback on the handler's
 * thread. The callback is held only weakly, so the handler does not keep it alive. Once the
 * callback has been collected, or after destroy() has been called, incoming messages are dropped
 * silently.
 */
package air.com.wuba.bangbang.common;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 代理结果分发的hanlder
 */
public class ProxyCallbackHandler extends Handler {

    //注册代理监听
    private WeakReference<IProxyCallback> mProxyCallback;

    //是否已被卸载
    private boolean isDestroyed = false;

    public ProxyCallbackHandler(IProxyCallback proxyCallback) {
        mProxyCallback = new WeakReference<IProxyCallback>(proxyCallback);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        isDestroyed = true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mProxyCallback == null || isDestroyed) {
            return;
        }
        IProxyCallback proxyCallback = mProxyCallback.get();
        if (proxyCallback == null) {
            return;
        }
        if (msg == null || msg.obj == null) {
            Logger.e(proxyCallback.getClass().getSimpleName(), "proxy callback object is null");
            return;
        }
        // Only ProxyEntity payloads reach onResponse; any other object type is logged under the
        // callback's class name and discarded.
        if (msg.obj instanceof ProxyEntity) {
            ProxyEntity entity = (ProxyEntity) msg.obj;

            proxyCallback.onResponse(entity);
        } else {
            Logger.e(proxyCallback.getClass().getSimpleName(), "proxy callback object is not ProxyEntity");
        }
    }
}
