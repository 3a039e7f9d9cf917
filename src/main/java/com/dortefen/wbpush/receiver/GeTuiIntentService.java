package com.dortefen.wbpush.receiver;

import android.content.Context;

import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.PushUtils;
import com.dortefen.wbpush.parameter.PushSettings;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

/**
 * Hands the Getui channel's client id (its token) and its pass-through messages to Push. A
 * message's payload is JSON whose "title" and "content" are shown in the notification.
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The Getui client id serves as this channel's token, and whether all permissions are held
        // is passed along with it.
        Push.getInstance().onTokenArrive(PushSettings.getuiChannel, clientId, PushUtils.hasAllPermissions(context));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        // Decodes the bytes with the platform's default charset.
        String payload = new String(message.getPayload());
        JSONObject json;
        // A payload that is not a JSON object is still delivered, and its title and content then
        // become empty strings through optString.
        try {
            json = new JSONObject(payload);
        } catch (Exception e) {
            json = new JSONObject();
        }
        // The raw payload goes on as the content, while the parsed title and content go on for the
        // notification.
        Push.getInstance().onMessageArrive(PushSettings.getuiChannel, Push.MessageType.PassThrough, message.getMessageId(), payload,
                PushUtils.isCacheEnabled, json.optString("title"), json.optString("content"), true, context, null, null);
    }
}
