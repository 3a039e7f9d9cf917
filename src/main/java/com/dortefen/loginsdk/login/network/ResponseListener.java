package com.dortefen.loginsdk.login.network;

import com.android.volley.VolleyError;

/**
 * Told of a request's course: its start, its result or error, and its end.
 */
public interface ResponseListener<T> {
    void onStart();

    void onSuccess(T response);

    /**
     * The failure counterpart of onSuccess.
     */
    void onErrorResponse(VolleyError error);

    void onFinish();
}
