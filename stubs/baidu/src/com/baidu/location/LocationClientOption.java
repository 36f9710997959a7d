// Stand-in for the Baidu SDK class used by the app: settings for LocationClient.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean needAddress;
    private boolean openGps;
    private int scanSpan;

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public boolean isNeedAddress() { return needAddress; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }

    /** No effect: LocationClient hands on fixes in the coordinates Android gives. */
    public void setCoorType(String coorType) { }

    /** Milliseconds between fixes; under 1000 means a single fix. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }

    public void setLocationMode(LocationMode mode) { }
}
