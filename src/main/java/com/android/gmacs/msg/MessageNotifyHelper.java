/*
 * Registers itself with MessageManager when built, so every incoming message reaches msgReceived,
 * which drops the user's own and silent messages. showMsgNotification builds a notification titled
 * with the app's label and showing the message's plain text. A tap opens the chat with the other
 * user. configNotification may change or drop it before it is posted under an id derived from that
 * user. Subclasses steer it through getPriority, configNotification and isForeground.
 */
package com.android.gmacs.msg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.gmacs.utils.GmacsUiUtil;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GmacsEnvi;

import java.util.List;

/**
 * Shows a notification for each message received while the user is elsewhere (priority from
 * getPriority: below 0 shows nothing); a tap opens the talk. Subclasses adjust the notification.
 */
public class MessageNotifyHelper implements MessageManager.ReceiveMsgListener {
    private static final String CHANNEL = "gmacs_messages";

    public MessageNotifyHelper() {
        // Registration happens in the constructor, so an instance starts receiving messages as
        // soon as it exists.
        MessageManager.getInstance().regReceiveMsgListener(this);
    }

    @Override
    public void msgReceived(Message message) {
        if (message != null && !message.mIsSelfSendMsg && !message.isSilent()) {
            showMsgNotification(message);
        }
    }

    protected void showMsgNotification(Message message) {
        // Only a negative priority is checked here; 0 and 1 both show the notification.
        if (getPriority() < 0) {
            return;
        }
        Context context = GmacsEnvi.appContext;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8 and later need a channel; creating one with an existing id again does not
            // duplicate it.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        Message.MessageUserInfo other = message.getTalkOtherUserInfo();
        // The intent may be null, and then the notification has no tap action.
        Intent intent = GmacsUiUtil.createToChatActivity(context, message.mTalkType, other.mUserId, other.mUserSource);
        b.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getMsgContent() == null ? "" : message.getMsgContent().getPlainText())
                .setAutoCancel(true);
        if (intent != null) {
            // The request code is the hash of "source_id", so each chat partner has its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes that partner's extras, and
            // FLAG_IMMUTABLE is required on Android 12 and later.
            b.setContentIntent(PendingIntent.getActivity(context, (other.mUserSource + "_" + other.mUserId).hashCode(),
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Returning null from configNotification suppresses the notification.
        Notification n = configNotification(b.build());
        if (n != null) {
            // One id per partner, so a newer message replaces that partner's earlier notification
            // instead of stacking, e.g. source 2 and id "abc" give "2_abc".hashCode().
            nm.notify((other.mUserSource + "_" + other.mUserId).hashCode(), n);
        }
    }

    protected Notification configNotification(Notification notification) {
        return notification;
    }

    /** 1 when the app is in the background, 0 in the foreground, -1 to show nothing. */
    protected int getPriority() {
        // The default never returns -1, so notifications show unless a subclass overrides this.
        return isForeground(GmacsEnvi.appContext) ? 0 : 1;
    }

    protected boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list falls through to false, which counts as
        // background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts; any lower importance is treated as
                    // background.
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
