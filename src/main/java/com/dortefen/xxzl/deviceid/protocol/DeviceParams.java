/*
 * Gathers a snapshot of device, app, network and locale facts into a string map keyed by short
 * field names, for sending to the server. Every value is read fresh on each call from Build,
 * Locale, TimeZone and the DeviceInfo, NetUtil and AppContext helpers, so AppContext must already
 * hold a context. The map is logged before it is returned.
 */
package com.dortefen.xxzl.deviceid.protocol;

import android.content.Context;
import android.os.Build;

import com.dortefen.xxzl.deviceid.util.AppContext;
import com.dortefen.xxzl.deviceid.util.DeviceInfo;
import com.dortefen.xxzl.deviceid.util.DeviceIdLog;
import com.dortefen.xxzl.deviceid.util.NetUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceParams {
    /**
     * ProtocolJsonCallback calls this when the error code is 2; the body is empty, so the call
     * currently has no effect.
     */
    public static void onSuccessHook() {
    }

    public static HashMap<String, String> buildDeviceInfo() {
        Context context = AppContext.getContext();
        HashMap<String, String> device = new HashMap<>();
        device.put("os", "android");
        device.put("osv", Build.VERSION.SDK);
        device.put("model", Build.MODEL);
        // String.valueOf turns a null network name into the text "null" instead of storing null.
        device.put("nettype", String.valueOf(NetUtil.getNetworkTypeName()));
        device.put("nick", Build.BRAND);
        device.put("product", Build.MANUFACTURER);
        device.put("lan", Locale.getDefault().getLanguage());
        device.put("country", Locale.getDefault().getCountry());
        // Width and height are joined with an asterisk; for example, a 1080 by 1920 screen gives
        // "1080*1920".
        String screenSize = String.valueOf(DeviceInfo.getScreenWidth(context)) + "*" + String.valueOf(DeviceInfo.getScreenHeight(context));
        device.put("r", screenSize);
        device.put("an", AppContext.getAppName());
        device.put("av", AppContext.getAppVersion());
        device.put("imsi", DeviceInfo.getSubscriberId(context));
        device.put("uuid", DeviceInfo.getUuid());
        device.put("isp", DeviceInfo.getSimOperatorName(context));
        device.put("cids", DeviceInfo.getCellIds(context));
        device.put("mac", DeviceInfo.getMacAddress(context));
        // Booleans are sent as "1" or "0".
        device.put("rooted", DeviceInfo.isRooted() ? "1" : "0");
        device.put("uid", DeviceInfo.isRooted() ? "1" : "0");
        device.put("appId", DeviceInfo.isRooted() ? "1" : "0");
        device.put("cwi", DeviceInfo.getWifiSsid());
        // getDisplayName uses the default locale, so the zone text varies with the device
        // language.
        device.put("timezone", TimeZone.getDefault().getDisplayName());
        device.put("imei", DeviceInfo.getImei(context));
        device.put("cpuNumber", DeviceInfo.getCpuNumber());
        device.put("sensors", DeviceInfo.getSensors());
        DeviceIdLog.logObject(device);
        return device;
    }
}
