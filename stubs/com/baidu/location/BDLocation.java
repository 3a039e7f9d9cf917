package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the location SDK's fix (a device service), made from an Android location. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final android.location.Location location;
    private final int locType;

    BDLocation(android.location.Location location) {
        this.location = location;
        this.locType = "gps".equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** The device gives no address; the SDK's server would. */
    public String getAddrStr() {
        return "";
    }

    public boolean isCellChangeFlag() {
        return false;
    }
}
