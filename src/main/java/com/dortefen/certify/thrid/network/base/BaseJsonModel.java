package com.dortefen.certify.thrid.network.base;

import org.json.JSONObject;

/**
 * A model read straight from the JSON object the server sent.
 */
public abstract class BaseJsonModel {
    protected JSONObject jsonObject;

    public BaseJsonModel(JSONObject jsonObject) {
        // Null becomes an empty object, so subclasses can read fields without null checks.
        this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
    }
}
