package org.wrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the call engine's network monitor (org.wrtc): it keeps its observers and tells them
 * of the connection type set through setConnectionType.
 */
public class NetworkMonitor {
    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    private static final NetworkMonitor instance = new NetworkMonitor();
    private final List<NetworkObserver> observers = new ArrayList<>();
    private NetworkMonitorAutoDetect.ConnectionType type = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;

    public static NetworkMonitor getInstance() { return instance; }

    public synchronized void addNetworkObserver(NetworkObserver o) { observers.add(o); }

    public synchronized void removeNetworkObserver(NetworkObserver o) { observers.remove(o); }

    public NetworkMonitorAutoDetect.ConnectionType getCurrentConnectionType() { return type; }

    public synchronized void setConnectionType(NetworkMonitorAutoDetect.ConnectionType type) {
        this.type = type;
        for (NetworkObserver o : new ArrayList<>(observers)) o.onConnectionTypeChanged(type);
    }
}
