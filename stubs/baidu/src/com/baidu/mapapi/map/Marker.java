// Stand-in for the Baidu SDK class used by the app: a marker on the map; setIcon updates the
// child view that the MapView shows for it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final BaiduMap map;
    private final LatLng position;
    private BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.zIndex = options.getZIndex();
    }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.markerIconChanged(this);
    }
}
