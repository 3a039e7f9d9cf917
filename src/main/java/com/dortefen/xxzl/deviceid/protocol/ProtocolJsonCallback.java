package com.dortefen.xxzl.deviceid.protocol;

import com.dortefen.xxzl.deviceid.http.ConnectionCallback;
import com.dortefen.xxzl.deviceid.http.HttpConnection;
import com.dortefen.xxzl.deviceid.util.Log2;

import org.json.JSONObject;

public abstract class ProtocolJsonCallback implements ConnectionCallback {
    @Override
    public void deliverResult(HttpConnection connection, HttpError error, Object result) {
        // error is dereferenced unconditionally, so callers must always pass a non-null one.
        if (error.code == 2) {
            DeviceParams.onSuccessHook();
        }
        JSONObject json = null;
        if (result != null) {
            // A result that is not a JSONObject is logged, and json stays null.
            try {
                json = (JSONObject) result;
                Log2.logWithTag("ProtocolJsonCallback", "connection callback: error = " + error.toString());
            } catch (Exception e) {
                Log2.logException(e);
            }
        } else {
            Log2.logWithTag("ProtocolJsonCallback", "ADHttpConnection callback: error = " + error.toString());
        }
        onResult(connection, error, json);
    }

    public abstract void onResult(HttpConnection connection, HttpError error, JSONObject json);
}
