/*
 * Packs six string values into one JSON object string under fixed keys, or returns null if
 * org.json rejects them.
 */
package com.dortefen.loginsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionJsonBuilder {

    public static String buildActionJson(String action, String pagetype, String type,
                                         String title, String clickUrl, String cateName){
        JSONObject obj = new JSONObject();
        String json = null;
        try {
            // org.json removes a key whose value is null, so null arguments are left out of the
            // string; type is stored as list_name, clickUrl as url and cateName as backtype.
            obj.put("action", action);
            obj.put("pagetype", pagetype);
            obj.put("list_name", type);
            obj.put("title", title);
            obj.put("url", clickUrl);
            obj.put("backtype",cateName);
            json = obj.toString();
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }
}
