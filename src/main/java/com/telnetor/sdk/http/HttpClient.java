/*
 * Sends one HTTP request at a time on the calling thread through a shared OkHttp client and
 * reports the outcome to a ResponseCallback. execute asks createClient for a client; createClient
 * builds the socket factory and base client on first use and replaces the shared client whenever a
 * config is given. execute then registers the call in activeCalls under a key taken from the
 * request body. Success, HTTP errors and mapped IO failures reach the callback only while that key
 * is still registered, and the finally block always removes it.
 */
package com.telnetor.sdk.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

import com.telnetor.sdk.callback.ResponseCallback;

/**
 * Singleton that runs requests synchronously and tracks in-flight calls so that late results can
 * be dropped.
 */
public class HttpClient {
    /**
     * Set once by getInstance and never cleared.
     */
    private static HttpClient instance;

    /**
     * Guarded by its own lock; concurrent execute calls share this map.
     */
    private HashMap<Object, Call> activeCalls = new HashMap<Object, Call>();

    /**
     * Built by the first createClient call.
     */
    private OkHttpClient client;

    /**
     * Null until the first createClient call.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Uses the platform CA store so that certificates are checked normally.
     */
    private final X509TrustManager trustManager = platformTrustManager();

    // Trust manager backed by the system's trusted certificate authorities
    private static X509TrustManager platformTrustManager() {
        // Returns the first X509TrustManager the factory offers. A GeneralSecurityException is
        // rethrown unchecked, and because the field initializer calls this method, that failure
        // surfaces while HttpClient is being constructed.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        // Reached only if the factory yields no X509 manager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each constructing an instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {

    }

    private OkHttpClient createClient(SdkConfig config) {
        if (null == sslSocketFactory) {
            try {
                // The SSLContext is built once and reused for every client.
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // Null key managers mean no client certificate is sent, and a null SecureRandom
                // lets the provider choose its default source.
                sslContext.init(null, new X509TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }

        // The base client is created once with fixed timeouts of 10, 10 and 5 seconds.
        if (null == client) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            // Host names are checked by the platform's default HttpsURLConnection verifier rather
            // than by OkHttp's own.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
            client = builder.build();
        }


        // Without a config, the current shared client is returned as it is, with whatever timeouts
        // an earlier config gave it.
        OkHttpClient tempClient = client;

        // A non-null config rebuilds the shared client with its own timeouts, which later calls
        // without a config will also use.
        if (null != config) {
            // newBuilder copies the current settings, so anything not set below carries over from
            // the shared client.
            OkHttpClient.Builder builder = tempClient.newBuilder();

            // Config values are read as seconds, so a connect timeout of 15 means 15 s.
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS);
            builder.readTimeout(config.getReadTimeout(), TimeUnit.SECONDS);
            builder.writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS);

            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });

            client = builder.build();
            tempClient = client;
        }
        return tempClient;
    }


    /**
     * Blocks until a response or a failure arrives, and the callback runs on the caller's thread.
     * RuntimeExceptions, such as one thrown from createClient, are not caught here; they propagate
     * after the finally block has removed the key.
     */
    public void execute(final HttpRequest requestDispatcher, SdkConfig config, final ResponseCallback callback) {
        // Two concurrent requests with equal bodies share one key. The second put replaces the
        // first call, the first request to finish removes the entry, and the other then finds
        // nothing and reports nothing.
        final Object tem = null != requestDispatcher.getBody() ? requestDispatcher.getBody() : new Object();
        try {

            OkHttpClient client = createClient(config);

            Call call = client.newCall(requestDispatcher.getRequest());

            // The call is keyed by the request body; GET requests have no body, so each gets its
            // own key.
            synchronized (activeCalls) {
                activeCalls.put(tem, call);
            }

            // Blocks this thread; failures come out as the IOExceptions caught below.
            Response response = call.execute();

            // If the entry was removed while the call was running, the response is thrown away
            // without a callback.
            boolean active;
            synchronized (activeCalls) {
                active = null != activeCalls.remove(tem);
            }
            if (active) {
                // isSuccessful covers status codes 200 to 299.
                if (response.isSuccessful()) {
                    // body().string() reads and closes the body, so it can be read only once.
                    callback.onSuccess(requestDispatcher.getUrl(), response.body().string(), null);

                } else {
                    // The status code is passed as text, so a 404 arrives as code "404" along with
                    // the server's reason phrase.
                    callback.onError(requestDispatcher.getUrl(),
                            response.code() + "",
                            response.message(), null);
                }
            }

        } catch (UnknownHostException e) {

            // Network failures are passed to the callback only while the call is still registered,
            // and the entry is removed once the call finishes.
            notifyFailure(tem,
                    callback,
                    requestDispatcher.getUrl(),
                    "UnknownHostException",
                    "网络异常，请检查您的网络",
                    null);

        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            // Both timeout types share one code and one message.
            notifyFailure(tem, callback,
                    requestDispatcher.getUrl(),
                    "SocketTimeoutException",
                    "连接超时，请稍后重试",
                    null);

        } catch (MalformedURLException e) {

            notifyFailure(tem,
                    callback,
                    requestDispatcher.getUrl(),
                    "MalformedURLException",
                    "网络异常，请检查您的网络",
                    null);

        } catch (IOException e) {

            // An IOException without a message is reported with an empty string.
            String message = TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage();

            notifyFailure(tem,
                    callback,
                    requestDispatcher.getUrl(),
                    "IOException",
                    message,
                    null);
        } finally {
            // The catch blocks run before this one, so notifyFailure still sees the key. Removing
            // the key here covers every exit path, including uncaught exceptions.
            synchronized (activeCalls) {
                activeCalls.remove(tem);
            }
        }
    }

    /**
     * Uses get rather than remove, leaving the entry for execute's finally block to remove. A null
     * callback is skipped silently.
     */
    public void notifyFailure(Object tag, ResponseCallback callback, String url, String code, String message, HashMap exMap) {
        boolean active;
        synchronized (activeCalls) {
            active = null != activeCalls.get(tag);
        }
        if (active && null != callback) {
            callback.onError(url, code, message, exMap);
        }
    }

}
