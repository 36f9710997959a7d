// Stand-in for the Baidu SDK class used by the app: the map controller behind a MapView; keeps
// markers, map status, my-location data and listeners, and notifies the view of changes.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private MyLocationData myLocationData;
    private boolean loaded;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMyLocationEnabled(boolean enabled) { }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }
    public MyLocationData getMyLocationData() { return myLocationData; }

    public void setCompassPosition(Point point) { }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }

    /** Called once the map has loaded; if it already has, the callback is called at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) callback.onMapLoaded();
    }

    public MapStatus getMapStatus() { return mapStatus; }

    /** Applies the update at once. */
    public void setMapStatus(MapStatusUpdate update) { applyStatus(update); }

    /** No animation: applies the update at once, like setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) { applyStatus(update); }

    /** Only MarkerOptions are supported; the result is a Marker shown by the MapView. */
    public Overlay addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            throw new IllegalArgumentException("only MarkerOptions are supported: " + options);
        }
        Marker marker = new Marker(this, (MarkerOptions) options);
        markers.add(marker);
        mapView.addMarkerView(marker);
        return marker;
    }

    /** Test accessor: the markers added so far, in order. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    private void applyStatus(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus old = mapStatus;
        MapStatus now = update.apply(old);
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(old);
            l.onMapStatusChangeStart(old, 3); // 3: a change made by the app's code
        }
        mapStatus = now;
        mapView.requestLayout();
        if (l != null) {
            l.onMapStatusChange(now);
            l.onMapStatusChangeFinish(now);
        }
    }

    void markerIconChanged(Marker marker) {
        mapView.updateMarkerView(marker);
    }

    void dispatchLoaded() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    void dispatchMarkerClick(Marker marker) {
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }

    void dispatchMapClick() {
        if (mapClickListener != null) mapClickListener.onMapClick(mapStatus.target);
    }
}
