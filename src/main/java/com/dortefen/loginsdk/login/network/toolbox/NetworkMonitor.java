package com.dortefen.loginsdk.login.network.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared view of the device's connectivity, with the networks that run over it.
 */
public class NetworkMonitor {
    private static NetworkMonitor instance;
    private final Context context;
    private final List<Network> networks = new ArrayList<>();

    private NetworkMonitor(Context context) {
        // Holds the application context from init, so no activity is kept alive.
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Later calls keep the first instance and ignore their context.
            instance = new NetworkMonitor(context.getApplicationContext());
        }
    }

    public static NetworkMonitor getInstance() {
        // Null until init has been called.
        return instance;
    }

    public void register(Network network) {
        // Added as given; a network registered twice is listed twice.
        networks.add(network);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
