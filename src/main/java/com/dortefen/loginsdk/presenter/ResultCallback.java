/*
 * Single-method callback that delivers one result of type T.
 */
package com.dortefen.loginsdk.presenter;

public interface ResultCallback <T> {

    void onResult(T result);

}
