/*
 * Adapts the error and String response listeners into two string callbacks: an error passes only
 * its message to onErrorCallback, which does nothing unless overridden, and a response goes to the
 * abstract onSuccessCallback.
 */
package com.android.gmacs.downloader.oneshot.networkutil;

import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;

public abstract class RequestCallback implements Response.ErrorListener, Response.Listener<String> {
    @Override
    public void onErrorResponse(VolleyError error) {
        onErrorCallback(error.getMessage());
    }

    public void onErrorCallback(String string) {

    }

    @Override
    public void onResponse(String string) {
        onSuccessCallback(string);
    }

    public abstract void onSuccessCallback(String string);
}
