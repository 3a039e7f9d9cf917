/*
 * Holds process-wide static settings: the server address picked from a fixed list, the matching
 * environment index and release flag, a switch that gates all log output, and helpers that turn a
 * string map into JSON and open the "WRTC" preferences. setReleaseEnv updates the address, index
 * and release flag together, and getRoomIdUrl builds its result from the address current at call
 * time, so it should be read after the environment is chosen.
 */
package com.dortefen.wrtc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.Logging;

public class WRTCConfig {
    private static final String[] serverUrls = {
            "https://chat-a.example",

            "https://video-a.example",

            "http://video-b.example",

            "http://room-b.example"};

    /**
     * The default is index 1, and currentEnv starts at 1 so the two agree before setReleaseEnv is
     * ever called.
     */
    private static String serverUrl = serverUrls[1];
    private static int currentEnv = 1;

    private static String roomIdPath = "/room/getroomid";


    // 是否是线上发布版本
    private static boolean RELEASE = true;

    /**
     * 设置服务器环境
     */
    public static void setReleaseEnv(int environment) {

        // An index outside the list is logged and ignored, so the previous environment stays in
        // force.
        if (environment < 0 || environment >= serverUrls.length) {
            Logging.e("ConstUtils", "setReleaseEnv error");
            return;
        }

        serverUrl = serverUrls[environment];
        currentEnv = environment;
        // Indices 0 and 1 count as release; for example, environment 2 sets RELEASE to false.
        RELEASE = environment < 2;
        logDebug("room", "setReleaseEnv =" + serverUrl + RELEASE);

    }


    /**
     * 获得当前环境
     */
    public static int getCurrentEnv() {
        return currentEnv;
    }


    public static boolean logEnabled = true;

    public static void logDebug(String tag, String msg) {
        if (logEnabled) {
            Log.d("WRTC", tag + ":" + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (logEnabled) {
            Log.e("WRTC", tag + ":" + msg);
        }
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        if (logEnabled) {
            Log.e("WRTC", tag + ":" + msg, throwable);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (logEnabled) {
            Log.w("WRTC", tag + ":" + msg);
        }
    }


    /**
     * 获取当前服务器地址
     */
    public static String getServerUrl() {
        return serverUrl;
    }


    public static String getRoomIdUrl() {

        // The room-id path is appended to whichever server was selected last.
        return serverUrl + roomIdPath;
    }


    /**
     * Map转化为JSON串
     */
    public static String mapToJsonString(Map<String, String> retainInfo) {
        // A null map gives null and an empty map gives "{}".
        String infoStr = null;
        if (retainInfo != null) {
            JSONObject info = new JSONObject();
            try {
                // A null key or value throws inside toString; the catch ends the loop, so the JSON
                // built from the earlier entries is still returned and later entries are dropped.
                for (Map.Entry entry : retainInfo.entrySet()) {
                    String key = entry.getKey().toString();
                    String value = entry.getValue().toString();
                    info.put(key, value);
                }
            } catch (JSONException e) {
                logError("ConstUtils", "convertMapToString JSONException: " + e.toString());
            } catch (Exception e) {
                logError("ConstUtils", "convertMapToString Exception: " + e.toString());
            }

            infoStr = info.toString();
        }
        return infoStr;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        if (context != null) {
            // From API 11 the file is opened in multi-process mode; a null context gives null
            // rather than an exception.
            if (Build.VERSION.SDK_INT >= 11) {

                return context.getSharedPreferences("WRTC", Context.MODE_MULTI_PROCESS);
            }
            return context.getSharedPreferences("WRTC", Context.MODE_PRIVATE);
        }
        return null;
    }


}
