/*
 * Base receiver for device ID updates: onReceive is final and hands the intent's deviceId and
 * smartId string extras to onUpdate, and either is null when its extra is absent.
 */
package com.dortefen.xxzl.deviceid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class UpdateListener extends BroadcastReceiver {
    public abstract void onUpdate(String deviceId, String smartId);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String deviceId = intent.getStringExtra("deviceId");
        String smartId = intent.getStringExtra("smartId");
        onUpdate(deviceId, smartId);
    }
}
