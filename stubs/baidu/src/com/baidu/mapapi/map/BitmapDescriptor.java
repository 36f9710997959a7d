// Stand-in for the Baidu SDK class used by the app: a marker image. It keeps the view it was made
// from, and the MapView shows that view itself, so later changes to it (a picture loaded into
// one of its ImageViews) show on the marker.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() { return view; }
}
