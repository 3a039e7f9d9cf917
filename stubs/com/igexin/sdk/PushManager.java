package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's manager (a push service, not rebuilt): initializing gives this
 * device a local client id, and the app's intent service is handed that id as the SDK would.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class serviceClass) {
        clientId = context.getSharedPreferences("getui", 0).getString("cid", null);
        if (clientId == null) {
            // Made on the device; Getui's SDK gets the client id from its servers.
            clientId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("getui", 0).edit().putString("cid", clientId).apply();
        }
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> serviceClass) {
        context.startService(new Intent(context, serviceClass).putExtra(GTIntentService.CLIENT_ID, clientId));
    }
}
