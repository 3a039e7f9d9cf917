package com.dortefen.loginsdk.login.network.toolbox;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * HTTPS sockets for the image loader's HttpClient, from a TLS context's socket factory.
 */
@SuppressWarnings("deprecation")
public class TlsSocketFactory extends SSLSocketFactory {
    public static final X509HostnameVerifier HOSTNAME_VERIFIER = BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

    /**
     * Wraps the given javax TLS socket factory so that Apache HttpClient can open its HTTPS
     * sockets through it.
     */
    public TlsSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
        super(factory);
    }
}
