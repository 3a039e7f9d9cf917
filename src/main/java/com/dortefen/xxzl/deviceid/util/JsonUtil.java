package com.dortefen.xxzl.deviceid.util;

import org.json.JSONTokener;

public class JsonUtil {
    /**
     * Returns a JSONObject, JSONArray, String, number, Boolean or JSONObject.NULL, depending on
     * the text.
     */
    public static Object parse(byte[] data, String charset) throws Exception {
        return new JSONTokener(new String(data, charset)).nextValue();
    }
}
