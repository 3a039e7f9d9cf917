/*
 * Volley success listener that hands the parsed JSON response to the caller's
 * HttpCallback.onSuccess. A null callback is skipped, and anything the callback throws is logged
 * instead of rethrown.
 */
package com.dortefen.wmdalite.http;

import com.dortefen.wmdalite.MDALiteUtil;
import com.android.volley.Response;

import org.json.JSONObject;

class JsonResponseHandler implements Response.Listener<JSONObject> {
	JsonResponseHandler(HttpClientManager mgr, HttpClientManager.HttpCallback listener) {
		manager = mgr;
		mListener = listener;
	}

	@Override
	public void onResponse(JSONObject obj) {
		deliverSuccess(obj);
	}

	public void deliverSuccess(JSONObject st) {
		try {
			if (mListener != null) {
				mListener.onSuccess(st);
			}
		} catch (Exception e) {
			MDALiteUtil.logError("HttpClientManager", "_postAsynWithHeader onResponse exception: "
					+ e.toString());
		}
	}
	final HttpClientManager manager;
	final HttpClientManager.HttpCallback mListener;
}
