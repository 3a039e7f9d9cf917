package air.com.wuba.bangbang.frame.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Tells which runtime permissions the app still lacks. */
public class PermissionChecker2 {
    private final Context context;

    public PermissionChecker2(Context context) {
        // The application context is held so that no activity is kept alive.
        this.context = context.getApplicationContext();
    }

    /**
     * This is true on the first permission not granted. With no permissions given, it is false.
     */
    public boolean anyMissing(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
