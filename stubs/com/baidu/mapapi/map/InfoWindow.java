// Stand-in for the Baidu map SDK (not served by Maven Central): only the members the app calls.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
    }
}
