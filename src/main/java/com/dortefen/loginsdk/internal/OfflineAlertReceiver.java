package com.dortefen.loginsdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.activity.OfflineAlertActivity;

/**
 * Shows the offline alert that ErrorHandler asks for, with the message it carries.
 */
public class OfflineAlertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alert = new Intent(context, OfflineAlertActivity.class);
        // Copies every extra, so the alert finds the message under the same key the sender used.
        alert.putExtras(intent);
        // A receiver's context is not an activity, so starting one needs a new task.
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert);
    }
}
