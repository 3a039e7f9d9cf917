/*
 * Sends JSON POST requests through the static post method onto one shared Volley queue, and routes
 * each result to an HttpCallback through JsonResponseHandler or ErrorHandler. The singleton is
 * created lazily, and on first creation it sets a default TLS socket factory for
 * HttpsURLConnection. The queue is built from the Context given on the first post and reused after
 * that, whatever context later calls pass.
 */
package com.dortefen.wmdalite.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.wmdalite.MDALiteUtil;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpClientManager {

	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private static HttpClientManager instance = null;
	private RequestQueue requestQueue;

	public interface HttpCallback {
		public void onSuccess(JSONObject obj);

		public void onError(VolleyError e);
	}

	public static HttpClientManager getInstance() {
		if (instance == null) {
			synchronized (HttpClientManager.class) {
				if (instance == null) {
					instance = new HttpClientManager();
					HttpClientManager.installDefaultSsl();
				}
			}

		}
		return instance;
	}
	private RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			synchronized (HttpClientManager.class) {
				if (requestQueue == null) {
					requestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		return requestQueue;
	}

	/**
	 * Any exception while building or queuing the request is logged, and the callback is not
	 * invoked for it.
	 */
	public static void post(Context context, String url,
			final HttpCallback listener, JSONObject data, String contentType, String sign) {
		try {
			HttpClientManager.getInstance().doPost(context, url, listener, data,
					contentType, sign);
		} catch (Exception e) {
			MDALiteUtil.logError("HttpClientManager",
					"post exception:" + e.toString());
		}
	}
	
	private void doPost(Context context, String url,
			final HttpCallback listener, JSONObject data, String contentType, String sign) {
		JsonPostRequest request = new JsonPostRequest(this, 1, url, data, new JsonResponseHandler(this, listener), new ErrorHandler(this, listener), contentType, sign);
		getRequestQueue(context).add(request);
	}

	public static void installDefaultSsl() {
		SSLContext sc;
		try {
			sc = SSLContext.getInstance("TLS");
			// Null arguments select the platform's default key managers, trust managers and random
			// source. Any failure is swallowed and the previous default factory stays.
			sc.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {}
	}
}
