// Stand-in for the Baidu SDK class used by the app: map gesture and compass switches (no effect).
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) { }
    public void setRotateGesturesEnabled(boolean enabled) { }
    public void setCompassEnabled(boolean enabled) { }
}
