package air.com.wuba.bangbang.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkDetection {

    private NetworkDetection() {

    }

    /**
     * Returns details about the currently active data network
     * 
     * @param context
     * @return a {@link NetworkInfo} object for the current active default data network; {@code null} if no network is active
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        // Throws NullPointerException if context is null; the public callers check for null first.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Returns details about the data network of a specified {@code networkType}.
     * 
     * @param context
     * @param networkType specifies the network type
     * @return a {@link NetworkInfo} object for the specified {@code networkType}; {@code null} if no network is currently available with the specified {@code networkType}
     */
    private static NetworkInfo getNetworkInfo(Context context, int networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes a ConnectivityManager type constant; may return null when that network type is
        // absent.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
        return networkInfo;
    }

    /**
     * Check if there is any connectivity
     * 
     * @param context
     * @return {@code true} if there is any connectivity; {@code false} otherwise
     */
    public static Boolean getIsNetworkConnected(Context context) {
        // A null context counts as not connected instead of throwing.
        if (context == null) {
            return false;
        } else {
            NetworkInfo networkInfo = getNetworkInfo(context);
            return (networkInfo != null) && networkInfo.isConnected();
        }
    }

    /**
     * Check if there is any connectivity to a WiFi network
     * 
     * @param context
     * @return {@code true} if there is any connectivity to a WiFi network; {@code false} otherwise
     */
    public static Boolean getIsWifiConnected(Context context) {
        if (context == null) {
            return false;
        } else {
            // Reports WiFi even when it is not the active default network.
            NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
            return (networkInfo != null) && networkInfo.isConnected();
        }
    }

    /**
     * Check if there is any connectivity to a mobile network
     * 
     * @param context
     * @return {@code true} if there is any connectivity to a mobile network; {@code false} otherwise
     */
    public static Boolean getIsMobileConnected(Context context) {
        if (context == null) {
            return false;
        } else {
            // Reports the mobile network even when WiFi is the active one.
            NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
            return (networkInfo != null) && networkInfo.isConnected();
        }
    }
}
