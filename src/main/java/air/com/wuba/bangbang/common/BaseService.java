package air.com.wuba.bangbang.common;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Service 基类：代理的回调经主线程Handler交给onResponse
 */
public abstract class BaseService extends Service {
	private final String mTag = getClass().getSimpleName();

	/**
	 * Bound to the main looper, so onResponse runs on the main thread whatever thread the proxy
	 * answered on. Messages without a ProxyEntity are dropped.
	 */
	private final Handler mProxyCallbackHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ProxyEntity) {
				onResponse((ProxyEntity) msg.obj);
			}
		}
	};

	protected String getTag() {
		return mTag;
	}

	public Handler getProxyCallbackHandler() {
		return mProxyCallbackHandler;
	}

	/**
	 * Ignores every answer unless a subclass overrides it.
	 */
	public void onResponse(ProxyEntity entity) {
	}
}
