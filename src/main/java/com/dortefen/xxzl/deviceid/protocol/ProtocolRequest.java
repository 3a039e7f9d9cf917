/*
 * HttpRequest for the device-info upload: it posts to a fixed HTTPS URL with an octet-stream
 * content type, and getBody turns the map from DeviceParams.buildDeviceInfo into JSON bytes
 * through RequestParams, then passes them through the codec given to the constructor.
 */
package com.dortefen.xxzl.deviceid.protocol;

import com.dortefen.xxzl.deviceid.http.HttpRequest;

import java.util.HashMap;

public class ProtocolRequest extends HttpRequest {
    private CodecFactory.Codec encoder = null;

    public ProtocolRequest(CodecFactory.Codec codec) {
        this.encoder = codec;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }

    /**
     * Overridable source of the upload fields, called again on every getBody call.
     */
    public HashMap<String, String> buildParams() {
        return DeviceParams.buildDeviceInfo();
    }

    @Override
    public String getUrl() {
        return "https://cdata.example/sdkNative";
    }

    @Override
    public byte[] getBody() {
        try {
            RequestParams params = new RequestParams(buildParams());
            return this.encoder.encode(params.encodeParams());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a null codec, makes getBody return null instead of
            // throwing.
            return null;
        }
    }
}
