// Stand-in for the Baidu SDK class used by the app: converts COMMON (GCJ-02) coordinates into
// Baidu's bd09ll coordinates with the standard published formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { COMMON }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private LatLng coord;

    /** The source coordinate type: only COMMON (GCJ-02) is used. */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    /** The coordinate in bd09ll, or null when no coordinate was given. */
    public LatLng convert() {
        if (coord == null) return null;
        double x = coord.longitude, y = coord.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
