package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's receiver (a push service, not rebuilt): turns the SDK's broadcast
 * into a command result or a message.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"), intent.getStringArrayListExtra("arguments")));
        } else {
            onReceiveMessage(context, new MiPushMessage(intent.getStringExtra("messageId"), intent.getStringExtra("content"), intent.getStringExtra("alias")));
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
