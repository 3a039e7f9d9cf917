/*
 * Collects an HTTP response body chunk by chunk into a reusable byte buffer, then on completion
 * picks a codec from the first byte, decodes the body and parses it into a JSON result and an
 * error. onStart must run before onData, because the buffer is created there. onComplete fills the
 * fields that getError, getResult and toString read.
 */
package com.dortefen.xxzl.deviceid.protocol;

import android.annotation.SuppressLint;

import com.dortefen.xxzl.deviceid.http.ResponseHandler;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ProtocolDataReceiver implements ResponseHandler {
    private CodecFactory.Codec decoder;
    private HttpError error = null;
    private JSONObject json = null;
    private ByteArrayOutputStream buffer = null;

    @Override
    public HttpError getError() {
        return this.error;
    }

    @Override
    public Object getResult() {
        return getResultJson();
    }

    public JSONObject getResultJson() {
        return getJson();
    }

    @Override
    public void onStart() {
        // The buffer is created once and reset on every start, so a reused receiver drops the
        // previous body.
        if (this.buffer == null) {
            this.buffer = new ByteArrayOutputStream(1024);
        }
        this.buffer.reset();
    }

    @Override
    public void onData(byte[] data, int len) {
        this.buffer.write(data, 0, len);
    }

    @Override
    public void onEnd() {
    }

    public byte[] toByteArray() {
        return this.buffer.toByteArray();
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public void onComplete() {
        ProtocolResponse response = new ProtocolResponse();
        byte[] data = toByteArray();
        if (data.length > 0) {
            // The first byte of the raw body selects the codec. An empty body skips decoding and
            // is parsed as is.
            this.decoder = CodecFactory.codecFor(data[0]);
            data = this.decoder.decode(data);
        }
        // an empty body fails to parse as JSON and is recorded as a decode error
        response.parse(data);
        this.json = response.getJson();
        this.error = response.getError();
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public String toString() {
        String description;
        // Without an error, the code prints as 0 and the description as empty.
        int errorCode = this.error != null ? this.error.code : 0;
        if (this.error != null) {
            description = this.error.description;
        } else {
            description = "";
        }
        String json = this.json != null ? this.json.toString() : "";
        return String.format("<ProtocolDataReceiver: error_code = %s, error_description = %s, \n  result = %s>", Integer.valueOf(errorCode), description, json);
    }
}
