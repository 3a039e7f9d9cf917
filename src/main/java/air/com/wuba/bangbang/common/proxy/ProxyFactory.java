package air.com.wuba.bangbang.common.proxy;

import android.content.Context;
import android.os.Handler;

/**
 * Builds a proxy through its (Handler) or (Handler, Context) constructor.
 */
public class ProxyFactory {

	public static <T extends BaseProxy> T createProxy(Class<T> cls, Handler handler) {
		try {
			// getConstructor finds only a public constructor with exactly these parameters; a
			// proxy without one fails here.
			return cls.getConstructor(Handler.class).newInstance(handler);
		} catch (Exception e) {
			// Any failure, including an exception thrown by the constructor itself, becomes
			// IllegalArgumentException naming the class.
			throw new IllegalArgumentException(cls.getName(), e);
		}
	}

	public static <T extends BaseProxy> T createProxy(Class<T> cls, Handler handler, Context context) {
		try {
			return cls.getConstructor(Handler.class, Context.class).newInstance(handler, context);
		} catch (Exception e) {
			throw new IllegalArgumentException(cls.getName(), e);
		}
	}
}
