/*
 * Receives streamed reply chunks between onStart and onEnd, then supplies result or error.
 */
package com.dortefen.xxzl.deviceid.http;

import com.dortefen.xxzl.deviceid.protocol.HttpError;

public interface ResponseHandler<T> {
    void onData(byte[] data, int len);

    HttpError getError();

    T getResult();

    void onStart();

    void onEnd();

    void onComplete();
}
