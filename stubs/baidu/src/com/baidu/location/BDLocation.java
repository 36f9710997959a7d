// Stand-in for the Baidu SDK class used by the app: one location fix (coordinates, accuracy
// radius, address text).
package com.baidu.location;

public class BDLocation {
    private double latitude, longitude;
    private float radius;
    private boolean hasRadius;
    private String addrStr;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getRadius() { return radius; }
    /** Also makes hasRadius() true. */
    public void setRadius(float radius) { this.radius = radius; this.hasRadius = true; }
    public boolean hasRadius() { return hasRadius; }

    public String getAddrStr() { return addrStr; }
    /** hasAddr() is true when the address is not null. */
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    public boolean hasAddr() { return addrStr != null; }
}
