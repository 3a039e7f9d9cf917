/*
 * Shows the app's single status-bar notification and controls whether it sounds. getInstance
 * lazily creates one shared object bound to the first context it receives. showNotification reads
 * the text, the ticker and a target Intent from the extras of its argument. It cancels all
 * existing notifications and posts under the fixed id 0, so only the newest stays. Sound,
 * vibration or lights are chosen from the User settings, a 23:00 to 08:00 quiet window, and a
 * one-second throttle. cleanNotificationByType cancels entries tracked in innerObjects, whose ids
 * come from a static counter.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通知工具类
 * 
 */
public final class NotificationUtil {

    public static final String NEW_MESSAGE = "NEW_MESSAGE";
    public static final String SYSTEM_MESSAGE = "SYSTEM_MESSAGE";
    public static final String SMART_RECOMMAND = "SMART_RECOMMAND";
    public static final String BANGBANGTUANDUI = "BANGBANGTUANDUI";
    public static final String CLIENT_FOOTPRINT = "CLIENT_FOOTPRINT";

    /**
     * The context passed on the first call is kept, and later context arguments are ignored.
     */
    private static NotificationUtil instance;
    private Context mContext;
    private NotificationManager mNotificationManager;
    private ArrayList<NotificationInnerObject> innerObjects;
    /**
     * This counter is shared by all inner objects. Because it is pre-incremented, the first id is
     * 1.
     */
    private static int getIndividualID = 0;
    private long mLastNotificationTime = 0L;

    private NotificationUtil(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        innerObjects = new ArrayList<NotificationInnerObject>();
    }

    public static NotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtil(context);
        }
        return instance;
    }

    /**
     * 透传的intent参数
     * 
     * @param data
     */
    public void showNotification(Intent data) {
        showNotification(data, true);
    }

    /**
     * 透传的intent参数
     * 
     * @param data
     * @param isPlaySound 是否发出声音提示
     */
    public void showNotification(Intent data, boolean isPlaySound) {
        // data must carry a Parcelable "intent" extra. Without it, intent is null and setFlags
        // throws NullPointerException.
        String content_text = data.getStringExtra("content_text");
        String ticker = data.getStringExtra("ticker");
        Intent intent = (Intent) data.getParcelableExtra("intent");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so tapping
        // opens the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        mNotificationManager.cancelAll();
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.app_icon).setContentTitle("58帮帮").setContentText(content_text)
                .setTicker(ticker).setAutoCancel(true).setContentIntent(pendingIntent);

        // 免打扰时间段（每天23点到早8点前）
        boolean isInRangeWhichNotDisturb = false;
        SimpleDateFormat myFmt = new SimpleDateFormat("HH");
        // "HH" yields 0 to 23. The quiet window is 23:00 through 07:59, so 22:30 (22) is not quiet
        // but 23:05 (23) is.
        int curHour = Integer.parseInt(myFmt.format(new Date()));
        if (curHour < 8 || curHour > 22) {
            isInRangeWhichNotDisturb = true;
        }

        // 播放以及震动的设置
        if (!isPlaySound) {// 不发声时只亮灯
            nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        } else {
            if (User.getInstance().isNoDisturb() && isInRangeWhichNotDisturb) {
                nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {
                // Sound plus vibrate gives DEFAULT_ALL. If neither is enabled, no defaults are set
                // at all.
                if (User.getInstance().isSound() && User.getInstance().isVibrator()) {
                    nBuilder.setDefaults(Notification.DEFAULT_ALL);
                } else if (User.getInstance().isSound()) {
                    nBuilder.setDefaults(Notification.DEFAULT_SOUND);
                } else if (User.getInstance().isVibrator()) {
                    nBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }
        }

        // 距上一条通知不足1秒时不再提示
        long currentTime = System.currentTimeMillis();
        // A call within 1000 ms of the previous one blanks the ticker and falls back to lights
        // only, overriding the choice above. For example, a previous call at 10000 and this one at
        // 10600 differ by 600, so it is silent. The timestamp still updates, so a burst every 500
        // ms stays silent after its first notification.
        if (currentTime - mLastNotificationTime < 1000) {
            nBuilder.setTicker("");
            nBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        mLastNotificationTime = currentTime;

        mNotificationManager.notify(0, nBuilder.build());
    }

    public void playDefaultRingtone() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, notification);
        ringtone.play();
    }

    public void cleanAllNotification() {
        mNotificationManager.cancelAll();
    }

    /**
     * 清除指定类型的Notification
     * 
     * @param type
     */
    public void cleanNotificationByType(String type) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        ArrayList<NotificationInnerObject> found = new ArrayList<NotificationInnerObject>();
        for (NotificationInnerObject object : innerObjects) {
            if (object.type.equals(type)) {
                found.add(object);
            }
        }
        for (NotificationInnerObject notificationInnerObject : found) {
            innerObjects.remove(notificationInnerObject);
            mNotificationManager.cancel(notificationInnerObject.getId());
        }
    }

    private static int getIndividualID() {
        return ++getIndividualID;
    }

    private class NotificationInnerObject {

        private Intent intent;
        private final String type;
        private final int id;

        public NotificationInnerObject(Intent itt, String type) {
            intent = itt;
            this.type = type;
            this.id = getIndividualID();
        }

        public int getId() {
            return id;
        }
    }

}
