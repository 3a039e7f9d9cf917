package air.com.wuba.bangbang.post.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;

import android.os.Handler;

/** The draft list's proxy; drafts are kept on the device, so it has no request of its own. */
public class DraftBoxProxy extends BaseProxy {

	/**
	 * Only hands the handler to BaseProxy; it makes no requests.
	 */
	public DraftBoxProxy(Handler handler) {
		super(handler);
	}
}
