package air.com.wuba.bangbang.common.push;

import air.com.wuba.bangbang.common.mipush.MipushProxy;

import android.content.Context;

/** Starts the app's push: registers with Xiaomi push in the main process. */
public class PushProxy {

    private static PushProxy instance;

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized PushProxy getInstance() {
        if (instance == null) {
            instance = new PushProxy();
        }
        return instance;
    }

    public void init(Context context) {
        // Each call builds a new MipushProxy and registers again.
        new MipushProxy(context).register();
    }
}
