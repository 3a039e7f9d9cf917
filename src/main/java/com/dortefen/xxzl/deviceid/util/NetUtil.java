/*
 * Network helpers: a lazily created shared thread pool for running requests, connectivity and
 * network-type checks through ConnectivityManager, and URL opening that goes through the system
 * default HTTP proxy when one is configured. Both checks read the context from AppContext. Without
 * the network-state permission, isNetworkAvailable assumes the network is up while
 * getNetworkTypeName returns "".
 */
package com.dortefen.xxzl.deviceid.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUtil {
    private static ExecutorService executor = null;

    public static ExecutorService getExecutor() {
        // Created on first call and reused afterwards; a cached pool starts threads as needed and
        // reuses idle ones.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        // without a context the network is assumed to be available
        if (context == null) return true;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service counts as no network, unlike a missing context above.
        if (connectivityManager == null) {
            return false;
        }

        if (AppContext.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With the permission, the network counts as available only when an active network
            // exists and reports itself available.
            if (networkInfo != null && networkInfo.isAvailable())
                return true;
        } else {
            return true;
        }
        return false;
    }

    public static String getNetworkTypeName() {
        String typeName = "";
        Context context = AppContext.getContext();
        if (!AppContext.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return typeName;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return typeName;
        }

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns the active network's type name, or "" when there is none.
        if (networkInfo != null) {
            typeName = networkInfo.getTypeName();
        }
        return typeName;
    }

    public static URLConnection openUrlConnection(URL url) throws IOException {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        // The proxy is used only when a host is set and the port is not -1; for example host
        // "proxy" with port 8080 sends traffic through an HTTP proxy at proxy:8080.
        if (!TextUtils.isEmpty(host) && port != -1) {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
            java.net.Proxy.Type type=java.net.Proxy.Type.HTTP;
            java.net.Proxy proxy = new java.net.Proxy(type, inetSocketAddress);
            return url.openConnection(proxy);
        }
        return url.openConnection();
    }
}
