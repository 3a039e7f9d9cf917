package com.android.gmacs.downloader.oneshot;

/** The callbacks of a one-shot request. */
public class Response {
    /**
     * Success and failure are separate one-method interfaces, so either can be a lambda.
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
