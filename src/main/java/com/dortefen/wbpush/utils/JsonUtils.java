package com.dortefen.wbpush.utils;

import com.dortefen.wbpush.PushUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Beans to JSON and back, by their field names; null where that fails.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Goes through a Gson string, so only the fields Gson writes appear. On failure the error is
     * logged and null is returned rather than thrown.
     */
    public static JSONObject toJson(Object bean) {
        try {
            return new JSONObject(GSON.toJson(bean));
        } catch (Exception e) {
            PushUtils.logError("JsonUtils", "toJson " + e);
            return null;
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            // A null json throws inside the try, so it also yields null.
            return GSON.fromJson(json.toString(), type);
        } catch (Exception e) {
            PushUtils.logError("JsonUtils", "fromJson " + e);
            return null;
        }
    }
}
