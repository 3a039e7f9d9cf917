package com.baidu.location;

/** Stand-in for the location SDK's listener (a device service): receives each fix. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation location) {
    }
}
