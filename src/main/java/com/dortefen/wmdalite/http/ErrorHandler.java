/*
 * Volley error listener that forwards a failed request to the caller's HttpCallback.onError. A
 * null callback is skipped, and anything the callback throws is logged rather than passed back to
 * Volley.
 */
package com.dortefen.wmdalite.http;

import com.dortefen.wmdalite.MDALiteUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorHandler implements Response.ErrorListener {
	ErrorHandler(HttpClientManager mgr, HttpClientManager.HttpCallback listener) {
		manager = mgr;
		mListener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		try {
			if (mListener != null) {
				mListener.onError(e);
			}
		} catch (Exception e2) {
			MDALiteUtil.logError("HttpClientManager",
					"_postAsynWithHeader onErrorResponse exception: " + e2.toString());
		}
	}

	final HttpClientManager manager;
	final HttpClientManager.HttpCallback mListener;
}
