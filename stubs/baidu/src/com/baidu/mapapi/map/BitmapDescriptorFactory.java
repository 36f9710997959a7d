// Stand-in for the Baidu SDK class used by the app: makes a BitmapDescriptor by measuring,
// laying out and drawing a view into a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {
    /** Size used when the view measures as 0. */
    static final int DEFAULT_SIZE = 48;

    /** Null when the view is null. */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) return null;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : DEFAULT_SIZE;
        int h = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : DEFAULT_SIZE;
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap, w, h);
    }
}
