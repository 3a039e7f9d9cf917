package com.android.gmacs.downloader.oneshot;

/** Why a one-shot request failed. */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    /**
     * Wraps any other failure, so listeners deal with one error type.
     */
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
