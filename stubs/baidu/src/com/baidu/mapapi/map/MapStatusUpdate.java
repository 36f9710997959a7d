// Stand-in for the Baidu SDK class used by the app: a change of map status (new target, or a
// new target and zoom); unset parts keep the current values.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final MapStatus status;

    MapStatusUpdate(LatLng target, MapStatus status) {
        this.target = target;
        this.status = status;
    }

    MapStatus apply(MapStatus current) {
        LatLng t = current.target;
        float z = current.zoom;
        if (status != null) {
            if (status.target != null) t = status.target;
            if (!Float.isNaN(status.zoom)) z = status.zoom;
        } else if (target != null) {
            t = target;
        }
        return new MapStatus(t, z);
    }
}
