package com.dortefen.certify.thrid.network.base;

import com.dortefen.certify.thrid.http.HttpCallback;
import com.dortefen.certify.thrid.http.HttpRequest;

/**
 * The last step of a request: receives the parsed answer on the main thread.
 */
public abstract class AsyncRequest extends HttpCallback {
    /**
     * Subclasses implement this instead of onComplete, which passes the same request and response
     * through unchanged.
     */
    public abstract void onResponse(HttpRequest request, HttpRequest.ResponseError result);

    @Override
    public void onComplete(HttpRequest request, HttpRequest.ResponseError response) {
        onResponse(request, response);
    }
}
