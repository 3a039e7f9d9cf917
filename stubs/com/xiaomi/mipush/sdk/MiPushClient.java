package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the push SDK's client (a push service, not rebuilt): registering gives a local
 * registration id, and each command's result reaches the app's PushMessageReceiver as the SDK's
 * broadcast would.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    /**
     * appId and appKey go unused here; the MiPush SDK registers with Xiaomi's server using them.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = context.getSharedPreferences("mipush", 0).getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            context.getSharedPreferences("mipush", 0).edit().putString("regId", regId).apply();
        }
        command(context, COMMAND_REGISTER, regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", 0).edit().putString("alias", alias).apply();
        command(context, COMMAND_SET_ALIAS, alias);
    }

    static void command(Context context, String command, String... args) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("command", command);
        intent.putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList(args)));
        context.sendBroadcast(intent);
    }
}
