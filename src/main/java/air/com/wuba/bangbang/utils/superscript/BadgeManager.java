package air.com.wuba.bangbang.utils.superscript;

import android.app.NotificationManager;
import android.content.Context;

/** The unread badge of the app: it shows through the app's notifications, so clearing it clears them. */
public class BadgeManager {

    public static void clearBadges(Context context) {
        resetBadge(context);
    }

    public static void resetBadge(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // cancelAll removes every notification this app shows, not only the badge.
            nm.cancelAll();
        }
    }
}
