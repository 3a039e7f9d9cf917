package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy;

import android.os.Handler;

/**
 * The basic workbench's counts (yesterday's visits, new posts, today's visitors and
 * recommendations): the same calls and actions as the house workbench.
 */
public class WorkBenchFragmentProxy extends HouseBenchFragmentProxy {

	/**
	 * Only a (Handler) constructor exists, so ProxyFactory must use its one-argument overload; the
	 * (Handler, Context) one throws.
	 */
	public WorkBenchFragmentProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
}
