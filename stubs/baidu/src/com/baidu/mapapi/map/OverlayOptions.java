// Stand-in for the Baidu SDK class used by the app: base of the options passed to
// BaiduMap.addOverlay (only MarkerOptions exists).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}
