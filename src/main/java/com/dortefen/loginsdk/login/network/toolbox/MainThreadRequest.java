/*
 * Request that does no network work: each isCanceled call clears the given Cache, posts the
 * runnable to the front of the main thread's queue and reports the request as cancelled. It has
 * IMMEDIATE priority, and its parse and delivery methods do nothing.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.loginsdk.login.network.Cache;
import com.android.volley.NetworkResponse;
import com.dortefen.loginsdk.login.network.Request;
import com.android.volley.Response;
import com.dortefen.loginsdk.login.network.ResponseListener;

public class MainThreadRequest extends Request<Object> {

    private final Cache callback;
    private final Runnable postAction;

    public MainThreadRequest(Cache cache, Runnable runnable) {
        super(0, (String) null, (ResponseListener) null);
        this.callback = cache;
        this.postAction = runnable;
    }

    @Override
    public boolean isCanceled() {
        // This runs on every check, so code that calls isCanceled more than once clears the cache
        // and posts the runnable each time.
        this.callback.clear();
        if (this.postAction != null) {
            (new Handler(Looper.getMainLooper())).postAtFrontOfQueue(this.postAction);
        }

        return true;
    }

    @Override
    public Response<Object> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverResponse(Object response) {
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }
}
