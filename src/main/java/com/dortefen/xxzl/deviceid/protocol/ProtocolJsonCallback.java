/*
 * Adapts the generic connection callback to JSON: deliverResult logs the outcome, casts the result
 * to a JSONObject and hands it to the subclass's onResult, which HttpService implements.
 */
package com.dortefen.xxzl.deviceid.protocol;

import com.dortefen.xxzl.deviceid.http.ConnectionCallback;
import com.dortefen.xxzl.deviceid.http.HttpConnection;
import com.dortefen.xxzl.deviceid.util.DeviceIdLog;

import org.json.JSONObject;

public abstract class ProtocolJsonCallback implements ConnectionCallback {
    @Override
    public void deliverResult(HttpConnection connection, HttpError error, Object result) {
        if (error.code == 2) {
            DeviceParams.onSuccessHook();
        }
        JSONObject json = null;
        if (result != null) {
            // A result of another type throws ClassCastException, which is logged. That leaves
            // json null, so onResult sees the same null as when there is no result.
            try {
                json = (JSONObject) result;
                DeviceIdLog.logWithTag("ProtocolJsonCallback", "connection callback: error = " + error.toString());
            } catch (Exception e) {
                DeviceIdLog.logException(e);
            }
        } else {
            DeviceIdLog.logWithTag("ProtocolJsonCallback", "ADHttpConnection callback: error = " + error.toString());
        }
        // Always reached, with json null on any failure, so implementations must check it.
        onResult(connection, error, json);
    }

    public abstract void onResult(HttpConnection connection, HttpError error, JSONObject json);
}
