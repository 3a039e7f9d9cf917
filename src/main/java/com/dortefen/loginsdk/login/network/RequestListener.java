package com.dortefen.loginsdk.login.network;

/**
 * A listener that waits on a request's result.
 */
public interface RequestListener<T> extends ResponseListener<T> {
}
