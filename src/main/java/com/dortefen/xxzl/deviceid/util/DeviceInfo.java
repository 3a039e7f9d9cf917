/*
 * Gathers device and environment attributes as separate static reads: Wi-Fi SSID, a persisted
 * random UUID, the wlan0 hardware address, presence of an su binary, sensor types, the CPU
 * hardware line, telephony identifiers, screen size and neighbouring cell IDs. Some use
 * AppContext's context, others take a Context argument. Most string getters turn a null or failed
 * read into an empty string, while getMacAddress and readCpuHardware can return null. getAndroidId
 * falls back to the IMEI, and getCpuNumber returns a fixed constant when /proc/cpuinfo is absent.
 */
package com.dortefen.xxzl.deviceid.util;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    /**
     * -1 until isRooted first runs, then 1 or 0; if the file check throws, the previous value is
     * kept.
     */
    static int rootStatus = -1;

    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) AppContext
                .getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns "" when no connection info is available.
        if (wifiInfo != null) {
            return wifiInfo.getSSID();
        }
        return "";
    }

    public static String getUuid() {
        // Generated once and stored through UuidStore, so later calls return the same value while
        // the stored one is not empty.
        String uuid = UuidStore.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            UuidStore.saveUuid(uuid);
        }
        return uuid;
    }

    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Starts empty so that an interface whose address lookup fails is skipped like one
                // with no hardware address.
                byte[] bytes = new byte[0];
                try {
                    bytes = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two uppercase hex digits and a colon; %X treats a negative
                    // byte as unsigned, so bytes 0x02 and 0xAB give "02:AB:" before the trailing
                    // colon is cut.
                    stringBuilder.append(String.format("%02X:", b));
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                String temp = stringBuilder.toString();
                // Addresses of all interfaces are formatted, but only the one named wlan0 is kept;
                // with no such interface the result is null.
                if (networkInterface.getName().equals("wlan0")) {
                    mac = temp;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return mac;
    }

    public static boolean isRooted() {
        try {
            // Root is judged only by an su binary in either of these two system directories.
            if ((new File("/system/bin/su").exists()) || (new File("/system/xbin/su").exists())) {
                rootStatus = 1;
            } else {
                rootStatus = 0;
            }
        } catch (Exception e) {
        }
        return rootStatus == 1;
    }

    public static String getSensors() {
        SensorManager sensorManager = (SensorManager) AppContext.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        StringBuilder builder = new StringBuilder();
        for (Sensor sensor : sensors) {
            // Joins sensor type numbers with commas, for example "1,4,2"; with no sensors the
            // result is "".
            builder.append(sensor.getType()).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static String getCpuNumber() {
        File cpuinfo = new File("/proc/cpuinfo");
        if (cpuinfo.exists()) {
            return getCpuHardware("/proc/cpuinfo");
        }
        return "0000000000000000";
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device ID becomes "", so callers never see null here.
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
            if (subscriberId == null) {
                subscriberId = "";
            }
        } catch (Exception e) {
            // Any failure, such as a missing permission, also yields "".
            subscriberId = "";
        }
        return subscriberId;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // The IMEI replaces an empty Android ID and may itself be "".
            androidId = getImei(context);
        }
        return androidId;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static String getCpuHardware(String cpuinfoPath) {
        return readCpuHardware(cpuinfoPath);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tm.getSimOperatorName();
        if (TextUtils.isEmpty(operatorName)) {
            operatorName = "";
        }
        return operatorName;
    }

    public static String getCellIds(Context context) {
        String cellIds = "";
        // Without coarse location permission the result is "" and the telephony service is not
        // queried.
        if (AppContext.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<NeighboringCellInfo> ncls = tm.getNeighboringCellInfo();
            StringBuilder stringBuilder = new StringBuilder();
            // Every cell ID is followed by a comma, including the last one, for example "12,34,".
            // A host that knows no neighbouring cells answers null: then there are none to send.
            for (NeighboringCellInfo info : ncls != null ? ncls : Collections.<NeighboringCellInfo>emptyList()) {
                stringBuilder.append(info.getCid()).append(",");
            }
            cellIds = stringBuilder.toString();
        }
        return cellIds;
    }

    public static String readCpuHardware(String cpuinfoPath) {
        String hardware = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(cpuinfoPath);
            BufferedInputStream in = new BufferedInputStream(inputStream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Only the first line starting with "Hardware" is used; without one the result is
                // null.
                if (line.startsWith("Hardware")) {
                    String[] str = line.split(":");
                    // without exactly one separator the whole line is returned
                    hardware = str.length == 2 ? str[1] : line;
                    break;
                }
            }
            // The readers are closed only when the file was read to its end; the finally block
            // closes the underlying stream in every case.
            if (line == null) {
                reader.close();
                in.close();
            }
        } catch (Exception e) {
            // Any read or decoding failure is reported as null rather than thrown.
            hardware = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return hardware;
    }
}
