package com.dortefen.wbpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.Push;

import java.util.HashMap;

/**
 * Takes the click on a push notification: reports it and tells the app's click listeners.
 */
public class NotificationClickedReceiver extends BroadcastReceiver {
    public static final String db = "com.dortefen.wbpush.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Push.PushMessage message = new Push.PushMessage();
        // Each extra is null when the intent lacks it, and the values are passed on as they are.
        message.messageID = intent.getStringExtra("message_id");
        message.messageContent = intent.getStringExtra("message_content");
        // This is null when the message_type extra is missing. The cast throws if the extra is
        // some other Serializable.
        message.messageType = (Push.MessageType) intent.getSerializableExtra("message_type");
        message.messageInfos = new HashMap<String, String>();
        // The map holds only the push type, which may be null.
        message.messageInfos.put("pushType", intent.getStringExtra("push_type"));
        // The click is reported before the app's click listeners are called.
        Push.getInstance().reportPushMessageClicked(message.messageID);
        Push.getInstance().onNotificationMessageClicked(message);
    }
}
