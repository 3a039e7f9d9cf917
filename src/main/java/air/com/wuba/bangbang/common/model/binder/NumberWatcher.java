/*
 * Registration token that pairs a badge type with a weakly held callback. register uses the type
 * to pick the binder, and that binder calls the callback for as long as it stays reachable.
 */
package air.com.wuba.bangbang.common.model.binder;

import java.lang.ref.WeakReference;

/**
 * 
 * <p>角标使用弱引用进行回调的定义，以及注册类的定义型，此处主要实现
 * 上层角标通知的回调部分.</p>
 *
 */
public class NumberWatcher {
	/**
	 * 注册回调监听器，将会使用弱引用，防止内存泄漏
	 */
	public final WeakReference<CornerNumberObeserver.NumberBinderDestination> callback;
	final String type;

	public NumberWatcher(String type, CornerNumberObeserver.NumberBinderDestination numberBinderDestination) {
		this.type = type;
		// The caller must keep its own strong reference to the destination, or it can be collected
		// and quietly dropped at the next dispatch.
		callback = new WeakReference<CornerNumberObeserver.NumberBinderDestination>(numberBinderDestination);
	}
}
