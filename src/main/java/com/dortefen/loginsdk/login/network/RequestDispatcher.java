package com.dortefen.loginsdk.login.network;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Runs a request on the calling thread, from the cache where it may, else over the network, and
 * hands back the parsed result.
 */
public class RequestDispatcher {
    private final Cache cache;
    private final Network network;

    public RequestDispatcher(Cache cache, Network network) {
        this.cache = cache;
        this.network = network;
    }

    public Object performCachedRequest(Request<?> request) throws VolleyError {
        Cache.Entry entry = cache.get(request.getCacheKey());
        // A cached entry is used only while unexpired; an expired one falls through to the
        // network.
        if (entry != null && !entry.isExpired()) {
            return parse(request, new NetworkResponse(entry.data, entry.responseHeaders));
        }
        NetworkResponse networkResponse = network.performRequest(request);
        Response<?> response = request.parseNetworkResponse(networkResponse);
        // Only successful answers that produced a cache entry are stored, so a failure never
        // replaces a good entry.
        if (response.isSuccess() && response.cacheEntry != null) {
            cache.put(request.getCacheKey(), response.cacheEntry);
        }
        return result(response);
    }

    public Object performNetworkRequest(Request<?> request) throws VolleyError {
        // Skips the cache both ways: nothing is read from it or written to it.
        return parse(request, network.performRequest(request));
    }

    private Object parse(Request<?> request, NetworkResponse networkResponse) throws VolleyError {
        return result(request.parseNetworkResponse(networkResponse));
    }

    private Object result(Response<?> response) throws VolleyError {
        if (!response.isSuccess()) {
            // The request's own error is thrown as is, so callers get the VolleyError the parse
            // built.
            throw response.error;
        }
        return response.result;
    }
}
