/*
 * Serializes a string map into the bytes of one JSON object.
 */
package com.dortefen.xxzl.deviceid.protocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    private HashMap<String, String> params;

    public RequestParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Entries go into the JSONObject in HashMap iteration order, which is not fixed; on a
     * JSONException nothing is appended and an empty array is returned.
     */
    public byte[] encodeParams() {
        StringBuilder paramsString = new StringBuilder();
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                root.put(entry.getKey(), entry.getValue());
            }
            paramsString.append(root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return paramsString.toString().getBytes();
    }
}
