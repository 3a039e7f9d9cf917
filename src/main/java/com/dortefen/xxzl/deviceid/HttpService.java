/*
 * Runs as a background intent service that asks a server for device identifiers and saves what
 * comes back. Each intent's uid and appId extras, plus the simulator flag, are copied into fields.
 * The anonymous ProtocolRequest reads those fields when it builds its parameters, so they must be
 * set before the connection executes. A returned JSON object's deviceId and smartId are written to
 * DeviceIdPrefs and announced by a local broadcast.
 */
package com.dortefen.xxzl.deviceid;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.dortefen.xxzl.deviceid.codec.RandomOffsetCodec;
import com.dortefen.xxzl.deviceid.http.HttpConnection;
import com.dortefen.xxzl.deviceid.protocol.HttpError;
import com.dortefen.xxzl.deviceid.protocol.ProtocolDataReceiver;
import com.dortefen.xxzl.deviceid.protocol.ProtocolJsonCallback;
import com.dortefen.xxzl.deviceid.protocol.ProtocolRequest;
import com.dortefen.xxzl.deviceid.util.AppContext;
import com.dortefen.xxzl.deviceid.util.DeviceIdPrefs;
import com.dortefen.xxzl.deviceid.util.DeviceSession;
import com.dortefen.xxzl.deviceid.util.DeviceIdLog;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpService extends IntentService {
    private HttpConnection connection;
    private String appId;
    private String uid;
    private boolean simulator = false;
    /**
     * Parameters extend the base set with the service's current fields. The deviceid sent is the
     * one already stored in DeviceIdPrefs, so a later request carries the value saved from an
     * earlier response.
     */
    private ProtocolRequest request = new ProtocolRequest(new RandomOffsetCodec()) {
        @Override
        public HashMap<String, String> buildParams() {
            HashMap<String, String> params = super.buildParams();
            params.put("simulator", HttpService.this.simulator ? "1" : "0");
            params.put("deviceid", DeviceIdPrefs.getDeviceId(HttpService.this));
            params.put("uid", HttpService.this.uid);
            params.put("appid", HttpService.this.appId);
            return params;
        }
    };

    public HttpService() {
        // The name labels the worker thread on which IntentService handles queued intents one at a
        // time.
        super("deviceid");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Any connection left over from a previous intent is cancelled before being replaced, so
        // only the newest request is meant to deliver a result.
        if (this.connection != null) {
            this.connection.cancel();
        }
        this.connection = null;
        DeviceIdLog.logWithTag("DeviceId", "start service");
        if (intent != null) {
            this.uid = intent.getStringExtra("uid");
            this.appId = intent.getStringExtra("appId");
            // AppContext is set up on every intent, before the session check and before the
            // request can gather device data.
            AppContext.init(this);
            this.simulator = DeviceSession.get(this).isSimulator();
            this.connection = new HttpConnection(this.request, new ProtocolDataReceiver());
            this.connection.callback = new ProtocolJsonCallback() {
                @Override
                public void onResult(HttpConnection con, HttpError error, JSONObject jsonObject) {
                    // With no JSON object, nothing is stored or broadcast. optString gives an
                    // empty string for a missing key, and that empty string is what gets stored
                    // and sent.
                    if (jsonObject != null) {
                        String deviceId = jsonObject.optString("deviceId");
                        String smartId = jsonObject.optString("smartId");
                        DeviceIdPrefs.setDeviceId(HttpService.this, deviceId);
                        DeviceIdPrefs.setSmartId(HttpService.this, smartId);
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(HttpService.this);
                        Intent intent2 = new Intent(DeviceIdManager.FILTER_ACTION);
                        intent2.putExtra("deviceId", deviceId);
                        intent2.putExtra("smartId", smartId);
                        // The broadcast stays inside this app; receivers registered for
                        // DeviceIdManager.FILTER_ACTION get both ids as extras.
                        manager.sendBroadcast(intent2);
                    }
                    // Cleared whether or not the request succeeded, so the next intent finds
                    // nothing to cancel.
                    HttpService.this.connection = null;
                }
            };
            this.connection.execute();
            DeviceIdLog.logWithTag("DeviceId", "connection connect");
        }
    }
}
