// Stand-in for the Baidu SDK class used by the app: map gesture/compass flags (kept only).
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlooking = true, rotate = true, compass = true;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) { overlooking = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public boolean isOverlookingGesturesEnabled() { return overlooking; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public boolean isCompassEnabled() { return compass; }
}
