/*
 * Converts the SDK beans to and from org.json objects and builds the report body. parseObject
 * reads back only the DeviceInfo JSON that toJsonObject writes. toJsonObject serializes
 * DeviceIDParameter, DeviceInfo and EventParameter. buildReportJson merges counters, device info,
 * network stats and event strings into one object. Exceptions are caught at several levels, so a
 * failing part is left empty or partial instead of failing the whole object.
 */
package com.dortefen.wmdalite.json;

import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.bean.DeviceIDParameter;
import com.dortefen.wmdalite.datastruct.bean.DeviceInfo;
import com.dortefen.wmdalite.datastruct.bean.EventParameter;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonLogic {

    /*
     * 将json字符串转换成对应的bean
     */
    public static <T> T parseObject(String info, Class<T> clazz) {
        // Dispatch is by simple class name, ignoring case. Any other class, or JSON that fails to
        // parse, returns null.
        if ("DeviceInfo".equalsIgnoreCase(clazz.getSimpleName())) {
            DeviceInfo deviceInfo = new DeviceInfo();
            try {
                // Only keys present in the JSON are copied; a missing key leaves that field null.
                JSONObject arrtibutes = new JSONObject(info);
                if (arrtibutes.has("brand")) {
                    deviceInfo.brand = arrtibutes.getString("brand");
                }
                if (arrtibutes.has("imei")) {
                    deviceInfo.imei = arrtibutes.getString("imei");
                }
                if (arrtibutes.has("mac")) {
                    deviceInfo.mac = arrtibutes.getString("mac");
                }
                if (arrtibutes.has("appver")) {
                    deviceInfo.appver = arrtibutes.getString("appver");
                }
                if (arrtibutes.has("devtmodel")) {
                    deviceInfo.devtmodel = arrtibutes.getString("devtmodel");
                }
                if (arrtibutes.has("osver")) {
                    deviceInfo.osver = arrtibutes.getString("osver");
                }
                if (arrtibutes.has("pn")) {
                    deviceInfo.pn = arrtibutes.getString("pn");
                }
                if (arrtibutes.has("location")) {
                    // getString on a nested object returns its JSON text, which is parsed again
                    // here. The {} written for an absent location has neither lat nor lon, so
                    // location stays null.
                    JSONObject location = new JSONObject(arrtibutes.getString("location"));
                    if (location.has("lat") && location.has("lon"))
                        deviceInfo.location = new DeviceInfo.Location(location.getString("lat"), 
                                location.getString("lon"));
                }
                if (arrtibutes.has("ip")) {
                    deviceInfo.ip = arrtibutes.getString("ip");
                }
            } catch (Exception e) {
                MDALiteUtil.logError("JsonLogic", "DeviceInfo parseObject exception: " + e.toString());
                return null;
            }

            return (T)deviceInfo;
        }
        return null;
    }

    /*
     * 将bean转换成json对象
     */
    public static <T> JSONObject toJsonObject(T o) {
        // Unknown types, including null, produce an empty object; this method never returns null.
        JSONObject object = new JSONObject();
        try {
            if (o instanceof DeviceIDParameter) {
                DeviceIDParameter tmp = (DeviceIDParameter)o;
                try {
                    JSONObject info = new JSONObject();
                    // Android's JSONObject.put removes the key when the value is null, so unset
                    // fields are simply missing from the output.
                    info.put("appver", tmp.info.appver);
                    info.put("brand", tmp.info.brand);
                    info.put("devtmodel", tmp.info.devtmodel);
                    info.put("imei", tmp.info.imei);
                    info.put("ip", tmp.info.ip);
                    info.put("mac", tmp.info.mac);
                    info.put("osver", tmp.info.osver);
                    info.put("pn", tmp.info.pn);
                    // location is always written, as {} when the bean has none, which is the shape
                    // parseObject reads back.
                    JSONObject location = new JSONObject();
                    try {
                        if (tmp.info.location != null) {
                            location.put("lat", tmp.info.location.lat);
                            location.put("lon", tmp.info.location.lon);
                        }
                    } catch (Exception e) {
                        MDALiteUtil.logDebug("JsonLogic", "build location exception: " + e.toString());
                    }
                    info.put("location", location);
                    // An exception earlier in this block skips the remaining puts, so info,
                    // version and appid may be missing while nothing is thrown to the caller.
                    object.put("info", info);
                    object.put("version", tmp.version);
                    object.put("appid", tmp.appid);
                } catch (Exception e) {
                    MDALiteUtil.logDebug("JsonLogic", "toJSONObject build DeviceIDParameter exception" + e.toString());
                }
            }
            else if (o instanceof DeviceInfo) {
                DeviceInfo tmp = (DeviceInfo)o;
                try {
                    object.put("appver", tmp.appver);
                    object.put("brand", tmp.brand);
                    object.put("devtmodel", tmp.devtmodel);
                    object.put("imei", tmp.imei);
                    object.put("ip", tmp.ip);
                    object.put("mac", tmp.mac);
                    object.put("osver", tmp.osver);
                    object.put("pn", tmp.pn);
                    JSONObject location = new JSONObject();
                    try {
                        if (tmp.location != null) {
                            location.put("lat", tmp.location.lat);
                            location.put("lon", tmp.location.lon);
                        }
                    } catch (Exception e) {
                        MDALiteUtil.logDebug("JsonLogic", "toJSONObject build location exception: " + e.toString());
                    }
                    object.put("location", location);
                } catch (Exception e) {
                    MDALiteUtil.logDebug("JsonLogic", "toJSONObject build DeviceInfo exception" + e.toString());
                }
            } else if (o instanceof EventParameter) {
                EventParameter tmp = (EventParameter)o;
                try {
                    object.put("id", tmp.id);
                    object.put("flag", tmp.flag);
                    object.put("time", tmp.time);
                    JSONArray array = new JSONArray(); 
                    try {
                        // A null kv list throws here and is caught, leaving an empty array. If a
                        // later entry fails, the entries before it are kept.
                        for (int i = 0; i < tmp.kv.size(); ++i) {
                            JSONObject kv = new JSONObject();
                            kv.put("k", tmp.kv.get(i).k);
                            kv.put("v", tmp.kv.get(i).v);
                            array.put(kv);
                        }
                    } catch (Exception e) {
                        MDALiteUtil.logDebug("JsonLogic", "toJSONObject build kv exception" + e.toString());
                    }
                    object.put("kv", array);
                } catch (Exception e) {
                    MDALiteUtil.logDebug("JsonLogic", "toJSONObject build EventParameter exception" + e.toString());
                }
            }
        } catch (Exception e) {
            MDALiteUtil.logError("JsonLogic", "toJSONObject exception: " + e.toString());
        }

        return object;
    }

    /*
     * 将数据转换成发送报文json对象
     */
    public static JSONObject buildReportJson(int version, String appId, String deviceId, String userId, DeviceInfo info, 
            int times, long duration, long pageview, ArrayList<FullHeader.NetStat> netstats, String simOperator, ArrayList<String> events) {
        // Top-level keys are sdkversion, version, appid, devid, userid, otimes, used, pv, info,
        // netstat and events. A null appId, deviceId or userId drops its key.
        JSONObject ret = new JSONObject();
        try {
            // Fixed SDK version string sent with every report.
            ret.put("sdkversion", "124");
            ret.put("version", version);
            ret.put("appid", appId);
            ret.put("devid", deviceId);
            ret.put("userid", userId);
            ret.put("otimes", times);
            // Negative durations are clamped: -120 becomes 0, while 3000 passes through unchanged.
            duration = duration <= 0 ? 0 : duration;
            ret.put("used", duration);
            ret.put("pv", pageview);
            JSONObject infoJSON = new JSONObject();
            try {
                // With null info the payload still carries an empty info object.
                if (info != null) {
                    infoJSON.put("appver", info.appver);
                    infoJSON.put("brand", info.brand);
                    infoJSON.put("devtmodel", info.devtmodel);
                    infoJSON.put("imei", info.imei);
                    infoJSON.put("ip", info.ip);
                    infoJSON.put("mac", info.mac);
                    infoJSON.put("osver", info.osver);
                    infoJSON.put("pn", info.pn);
                    JSONObject locationJSON = new JSONObject();
                    try {
                        if (info.location != null) {
                            locationJSON.put("lat", info.location.lat);
                            locationJSON.put("lon", info.location.lon);
                        }
                    } catch (Exception e) {
                        MDALiteUtil.logDebug("JsonLogic", "build location exception: " + e.toString());
                    }
                    infoJSON.put("location", locationJSON);
                }
            } catch (Exception e1) {
                MDALiteUtil.logDebug("JsonLogic", "build info exception: " + e1.toString());
            }
            ret.put("info", infoJSON);
            JSONArray jStats = new JSONArray();
            if (netstats != null) {
                try {
                    // One exception stops the loop, so the entries built before it are kept and
                    // the rest are dropped.
                    for (int i = 0; i < netstats.size(); i++) {
                        JSONObject objNS = new JSONObject();
                        objNS.put("type", netstats.get(i).type);
                        // Same clamp per entry: a used of -5 is sent as 0.
                        long netTime = netstats.get(i).used <= 0 ? 0
                                : netstats.get(i).used;
                        objNS.put("used", netTime);
                        // Each network entry always gets pv 0; the real page view count goes only
                        // in the top-level pv.
                        objNS.put("pv", 0);
                        // sp is added only when a SIM operator string is known and MDALiteUtil
                        // accepts the entry's network type.
                        if (!TextUtils.isEmpty(simOperator)
                                && MDALiteUtil.isValidNetworkType(netstats.get(i).type)) {
                            objNS.put("sp", simOperator);
                        }
                        jStats.put(objNS);
                    }
                } catch (Exception e) {
                    MDALiteUtil.logDebug("JsonLogic", "build netstats exception: " + e.toString());
                }
            }
            ret.put("netstat", jStats);
            JSONArray arrList = new JSONArray();
            if (events != null) {
                try {
                    for (int i = 0; i < events.size(); i++) {
                        // Each event must be a JSON object string. The first one that fails to
                        // parse ends the loop, so ["{\"id\":1}", "oops", "{\"id\":2}"] yields only
                        // the first event.
                        JSONObject objEvent = new JSONObject(events.get(i));
                        arrList.put(objEvent);
                    }
                } catch (Exception e) {
                    MDALiteUtil.logDebug("JsonLogic", "build events exception: " + e.toString());
                }
            }
            ret.put("events", arrList);
        } catch (Exception e) {
            // Reached only when a top-level put throws; the partly filled object is still
            // returned.
            MDALiteUtil.logError("JsonLogic", "toReportJSONObject excception: " + e.toString());
        }
        return ret;
    }
}
