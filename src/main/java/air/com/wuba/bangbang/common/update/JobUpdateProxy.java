package air.com.wuba.bangbang.common.update;

import android.content.Context;
import android.os.Handler;

/**
 * The update check under the name the job screens use, with its handler open to them.
 */
public class JobUpdateProxy extends UpdateProxy {

	public JobUpdateProxy(Context context) {
		super(context);
	}

	/**
	 * Exposes the inherited handler so job screens can post to it.
	 */
	public Handler getHandler() {
		return mHandler;
	}
}
