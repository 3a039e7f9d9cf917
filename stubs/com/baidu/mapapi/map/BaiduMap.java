// Stand-in for the Baidu map SDK (not served by Maven Central): only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Holds the map's state (centre, markers, info window); draws nothing. */
public class BaiduMap {
    MapStatus status;
    final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    InfoWindow infoWindow;
    OnMapClickListener clickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public Marker addOverlay(MarkerOptions options) {
        overlays.add(options);
        return new Marker();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }
}
