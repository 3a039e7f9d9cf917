// Stand-in for the Baidu map SDK (not served by Maven Central): only the members the app calls.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers on the main thread, as the SDK does. There is no place-name server here: a reverse
 * search gives back its point with no address, a search by name finds no point.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // The address is always empty in this stub; Baidu's SDK asks its server for
                    // one.
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, ""));
                }
            }
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(new GeoCodeResult(null));
                }
            }
        });
        return true;
    }
}
