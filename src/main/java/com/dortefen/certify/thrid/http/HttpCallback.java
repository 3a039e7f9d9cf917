package com.dortefen.certify.thrid.http;

/**
 * One step of a request's handling, run on the main thread in the order it was added: before the
 * call is sent, and when its answer (or error) is in.
 */
public abstract class HttpCallback {
    public void onStart(HttpRequest request) {
    }

    /**
     * Not called if the request was cancelled before its answer reached the main thread.
     */
    public void onComplete(HttpRequest request, HttpRequest.ResponseError response) {
    }
}
