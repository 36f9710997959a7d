// Stand-in for the Baidu SDK class used by the app: a marker image (bitmap plus its size).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    BitmapDescriptor(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() { return bitmap; }
    /** Measured width of the source view (a fixed size when it measured as 0). */
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
