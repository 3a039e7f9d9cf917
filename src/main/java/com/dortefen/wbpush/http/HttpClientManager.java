/*
 * Sends JSON POST requests through one shared Volley RequestQueue and hands each result to a
 * ResponseListener. The static post method reaches the lazily built singleton. That instance
 * queues a JsonObjectRequest with a JSON content type plus one header chosen by the caller, and
 * Volley later passes the response or error to the listener. Building the singleton also sets the
 * process-wide default HttpsURLConnection socket factory once. That factory's trust manager logs
 * each certificate check and leaves the decision to the platform's default trust manager.
 */
package com.dortefen.wbpush.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.wbpush.PushUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class HttpClientManager {

    /**
     * Created on the first getInstance call, which is also the only place setHttpsSsl runs from
     * this class.
     */
    private static HttpClientManager instance;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RequestQueue requestQueue;


    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                    // Runs inside the lock right after construction, so the SSL default is
                    // installed once, before this class queues any request.
                    setHttpsSsl();
                }
            }
        }
        return instance;
    }

    /**
     * The Context of the first caller builds the queue, and Contexts passed later are ignored.
     * Volley.newRequestQueue also starts the queue's dispatcher threads.
     */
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
     * Exceptions thrown from either callback are caught and logged by the request's listeners, so
     * they do not reach Volley.
     */
    public interface ResponseListener {
        public void onSuccess(final JSONObject response);

        public void onError(final VolleyError error);
    }

    /**
     * If building or queuing the request throws, the error is only logged and the listener gets no
     * callback.
     */
    public static void post(Context context, String url, ResponseListener listener, JSONObject jason, String headerType, String authCode) {
        try {
            getInstance()._postAsynWithHeader(context, url, listener, jason, headerType, authCode);
        } catch (Exception e) {
            PushUtils.logError("HttpClientManager", "post exception:" + e.toString());
        }
    }

    private void _postAsynWithHeader(Context context, String url, final ResponseListener responseListener, JSONObject jason, final String headerType, final String authCode) {
        // When jason is non-null its JSON text becomes the request body. With a null jason no body
        // is sent.
        Request<JSONObject> request = new JsonObjectRequest(1, // POST
                url,
                jason,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null listener is allowed, and the response is then dropped.
                            if (responseListener != null) {
                                responseListener.onSuccess(response);
                            }
                        } catch (Exception e) {
                            PushUtils.logError("HttpClientManager", "_postAsynWithHeader onResponse exception: " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (responseListener != null) {
                                responseListener.onError(error);
                            }
                        } catch (Exception e) {
                            PushUtils.logError("HttpClientManager", "_postAsynWithHeader onErrorResponse exception: " + e.toString());
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                // headerType names the header and authCode is its value, e.g. "Authorization"
                // sends "Authorization: <authCode>". If headerType is "Content-Type", it replaces
                // the entry above.
                params.put(headerType, authCode);
                return params;
            }
        };

        // Keeps responses out of Volley's cache, so each post is answered by the server rather
        // than a stored entry.
        request.setShouldCache(false);

        RequestQueue queue = getRequestQueue(context);

        queue.add(request);
    }

    /**
     * HttpsURLConnection.setDefaultSSLSocketFactory changes the default for every
     * HttpsURLConnection opened after this call in the process, not only this class's requests.
     */
    public static void setHttpsSsl() {
        // If any step throws, including the X509 cast, the previous default factory stays in place
        // and nothing is logged.
        try {
            // Certificates are checked against the platform trust store
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first manager from the default factory and casts it to X509TrustManager;
            // if it is not one, the cast throws.
            final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];

            X509TrustManager tm = new X509TrustManager() {

                // Each check only adds a debug log. Whether the chain is accepted, and any
                // CertificateException, comes from the platform trust manager.
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    PushUtils.logDebug("HttpClientManager", "_setHttpsSSL checkClientTrusted authType:" + authType);
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    PushUtils.logDebug("HttpClientManager", "_setHttpsSSL checkServerTrusted authType:" + authType);
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            };

            // 获取一个SSLContext对象
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // 使用TrustManager来初始化该上下文
            sslContext.init(null, new TrustManager[]{tm}, null);

            // 获取SSLSocketFactory对象
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
        }
    }
}
