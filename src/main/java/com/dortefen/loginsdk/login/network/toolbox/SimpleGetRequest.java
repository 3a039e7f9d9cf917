/*
 * Method 0 request whose result is the raw response bytes, with cookies recorded and a cache entry
 * built from the response headers.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.dortefen.loginsdk.login.network.ResponseListener;

import java.util.Map;

public class SimpleGetRequest<T> extends BaseRequest<T> {

    public SimpleGetRequest(String url, Map<String, String> headers,
                            ResponseListener<T> listener) {
        super(0, url, headers, listener);
    }

    public SimpleGetRequest(String url, Map<String, String> headers) {
        super(0, url, headers, (ResponseListener) null);
    }

    public SimpleGetRequest(String url) {
        this(url, (Map) null);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        super.parseCookies(response.headers);
        // parseBody is bypassed: the raw data is cast to Response<T>, so the listener receives a
        // byte[], and T must be byte[] for its onSuccess to work.
        return (Response) Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected T parseBody(String body) throws Exception {
        return null;
    }
}
