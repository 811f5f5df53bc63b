// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// the map controller. It keeps what it is handed (map type, my-location settings and data, map
// status, overlays, the click listener) so that the app's calls have an effect that can be read.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private MapStatus mapStatus;
    private OnMapClickListener onMapClickListener;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // The status takes effect at once here, while the SDK moves the map to it through an
        // animation.
        mapStatus = update.mapStatus;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** The listener that a tap on the map or on a POI goes to. */
    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }
}
