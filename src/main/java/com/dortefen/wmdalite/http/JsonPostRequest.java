package com.dortefen.wmdalite.http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON request that carries one extra header (name and value) and is never cached.
 */
class JsonPostRequest extends JsonObjectRequest {
	final HttpClientManager manager;
	private final String headerName;
	private final String headerValue;

	JsonPostRequest(HttpClientManager manager, int method, String url, JSONObject data,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String headerName, String headerValue) {
		super(method, url, data, listener, errorListener);
		this.manager = manager;
		this.headerName = headerName;
		this.headerValue = headerValue;
		// Volley neither stores nor serves this request from its cache, so each send really posts.
		setShouldCache(false);
	}

	@Override
	public Map<String, String> getHeaders() {
		// The returned map holds only this one header. A null value goes out as an empty string.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(headerName, headerValue == null ? "" : headerValue);
		return headers;
	}
}
