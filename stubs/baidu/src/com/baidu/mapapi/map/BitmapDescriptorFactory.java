// Stand-in for the Baidu SDK class used by the app: makes a BitmapDescriptor from a view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    /** Null when the view is null. */
    public static BitmapDescriptor fromView(View view) {
        return view == null ? null : new BitmapDescriptor(view);
    }
}
