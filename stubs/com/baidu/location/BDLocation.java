package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the location SDK's fix (a device service), made from an Android location; its
 * address comes from the platform's geocoder (else from its coordinates), where the SDK's server
 * would give it.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Context context;
    private final android.location.Location location;
    private final int locType;

    BDLocation(Context context, android.location.Location location) {
        this.context = context;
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

    /** The geocoder's first address line for the fix; where it has none, the fix's coordinates. */
    public String getAddrStr() {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder answer: the coordinates name the place
        }
        return String.format(Locale.US, "%.6f,%.6f", getLatitude(), getLongitude());
    }

    public boolean isCellChangeFlag() {
        return false;
    }
}
