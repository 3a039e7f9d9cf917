/*
 * Static shortcut that asks the shared NetworkMonitor whether a connection is currently available.
 */
package com.dortefen.loginsdk.login.network.factory;

import com.dortefen.loginsdk.login.network.toolbox.NetworkMonitor;

public class NetworkConnectivity {
    public static boolean isConnected(){
        return NetworkMonitor.getInstance().isConnected();
    }
}
