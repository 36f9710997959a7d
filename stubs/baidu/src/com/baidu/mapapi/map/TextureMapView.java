// Stand-in for the Baidu SDK class used by the app: a MapView variant; keeps the global
// custom-style flag.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    private static boolean mapCustomEnable;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    /** Test accessor: the last value given to setMapCustomEnable (process-wide). */
    public static boolean isMapCustomEnable() {
        return mapCustomEnable;
    }
}
