package air.com.wuba.bangbang.utils.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** What the running device offers the screens: here, whether it is online. */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();
    private Context context;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public AppEnvironment init(Context context) {
        // Keeps the application context, so a screen passed in is not held by the singleton.
        this.context = context.getApplicationContext();
        return this;
    }

    /** True when a network is connected. */
    public static boolean isAvailable() {
        // Gives false until init has run.
        if (INSTANCE.context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) INSTANCE.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }
}
