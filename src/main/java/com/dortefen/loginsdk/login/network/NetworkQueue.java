package com.dortefen.loginsdk.login.network;

/**
 * A queue that runs requests in the background and hands their results to their listeners.
 */
public interface NetworkQueue {
    /**
     * The result comes later through the request's listener, not from this call.
     */
    void add(Request<?> request);
}
