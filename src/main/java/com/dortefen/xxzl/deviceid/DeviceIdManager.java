/*
 * Static entry points for device IDs: start launches HttpService with the app ID and an optional
 * uid, the two getters read stored values through DeviceIdPrefs, and register and unregister
 * attach an UpdateListener to local broadcasts carrying FILTER_ACTION.
 */
package com.dortefen.xxzl.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dortefen.xxzl.deviceid.util.DeviceIdPrefs;

public class DeviceIdManager {
    /**
     * Action that register filters on, so a listener only hears local broadcasts sent with this
     * exact string.
     */
    public static final String FILTER_ACTION = "filter.deviceid";

    public static void start(Context context, String appId, String uid) {
        Intent intent = new Intent(context, HttpService.class);
        // The uid extra is added only when a uid is given, while appId is always put, even when it
        // is null.
        if (uid != null) {
            intent.putExtra("uid", uid);
        }
        intent.putExtra("appId", appId);
        context.getApplicationContext().startService(intent);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdPrefs.getDeviceId(context);
    }

    public static String getSmartId(Context context) {
        return DeviceIdPrefs.getSmartId(context);
    }

    public static void register(Context context, UpdateListener updateListener) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(updateListener, new IntentFilter(FILTER_ACTION));
    }

    public static void unregister(Context context, UpdateListener updateListener) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Pass the same listener instance given to register, since LocalBroadcastManager matches
        // receivers by instance.
        manager.unregisterReceiver(updateListener);
    }
}
