package com.dortefen.xxzl.deviceid.http;

import com.dortefen.xxzl.deviceid.protocol.HttpError;

/**
 * Receives the connection together with either its error or its result.
 */
public interface ConnectionCallback {
    void deliverResult(HttpConnection connection, HttpError error, Object result);
}
