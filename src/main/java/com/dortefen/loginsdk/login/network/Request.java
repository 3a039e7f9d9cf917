package com.dortefen.loginsdk.login.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A request of the login network layer: volley's request with a result listener and an optional
 * body entity (a raw file or multipart parts) that is sent in place of the form body.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {
    private final ResponseListener<T> listener;

    public Request(int method, String url, ResponseListener<T> listener) {
        // Volley's error listener is passed as null; the ResponseListener is kept here instead.
        super(method, url, null);
        this.listener = listener;
    }

    public ResponseListener<T> getListener() {
        return listener;
    }

    public HttpEntity getBodyEntity() throws AuthFailureError {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no entity, volley's form body built from getParams is sent.
        HttpEntity entity = getBodyEntity();
        if (entity == null) {
            return super.getBody();
        }
        // The whole entity is buffered in memory, so a file body takes its full size in heap.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            // Wrapped because getBody may throw only AuthFailureError.
            throw new AuthFailureError("body entity could not be written", e);
        }
        return out.toByteArray();
    }

    @Override
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected abstract void deliverResponse(T response);
}
