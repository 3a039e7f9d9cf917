package com.dortefen.wmda.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The TLS settings of the SDK's HTTPS calls: the platform's own trust and host checks.
 */
class SslUtil {
    /**
     * The platform's default verifier, read once when the class loads.
     */
    static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    static SSLContext getSslContext() {
        try {
            // If the default context can't be had, null is returned and no exception reaches the
            // caller.
            return SSLContext.getDefault();
        } catch (Exception e) {
            return null;
        }
    }
}
