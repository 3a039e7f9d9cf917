package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's intent service (a push service, not rebuilt): the SDK starts
 * it with the client id or with a message, and it hands each to the app's subclass.
 */
public abstract class GTIntentService extends IntentService {
    public static final String CLIENT_ID = "clientid";
    public static final String MESSAGE_ID = "messageid";
    public static final String TASK_ID = "taskid";
    public static final String PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(CLIENT_ID));
        } else if (intent.hasExtra(PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(TASK_ID), intent.getStringExtra(MESSAGE_ID), intent.getByteArrayExtra(PAYLOAD)));
        }
    }
}
