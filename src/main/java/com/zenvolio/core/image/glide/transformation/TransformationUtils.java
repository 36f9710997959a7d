/*
 * Static bitmap helpers behind the Glide transformations. circleCrop and roundCorners draw the
 * source through a clamped BitmapShader onto an ARGB_8888 bitmap taken from the Glide pool, or
 * newly created when the pool has none. A null source gives null, and a source with a zero side is
 * returned unchanged.
 */
package com.zenvolio.core.image.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Bitmap transforms: circle crop and rounded corners. */
public class TransformationUtils {

    /** Which corners are rounded. */
    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    /** The centred square, cropped to a circle; its side is the shorter side. */
    public static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: a 200x100 source gives size 100, dx 50 and dy 0, so the 100x100 square from x
        // 50 to 150 is used.
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) {
            return source;
        }
        int dx = (source.getWidth() - size) / 2;
        int dy = (source.getHeight() - size) / 2;

        Bitmap result = obtain(pool, size, size);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            // Shifting the shader left and up by the offset puts the centred square at the
            // result's origin; with no offset the default matrix already does.
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        // Centre and radius both equal half the side, so the circle touches all four edges of the
        // result.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    /** Rounds the cornerType corners by radius px; size kept. */
    public static Bitmap roundCorners(BitmapPool pool, Bitmap source, int radius, CornerType cornerType) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (width <= 0 || height <= 0) {
            return source;
        }
        Bitmap result = obtain(pool, width, height);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // A negative radius counts as 0, which draws a plain rectangular copy.
        float r = Math.max(0, radius);
        if (r == 0) {
            canvas.drawRect(0, 0, width, height, paint);
            return result;
        }
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // The round rect rounds all four corners, and drawing a plain rect r tall over one edge
        // restores that edge's square corners. Example: height 100 and r 20 with TOP cover y 80 to
        // 100.
        if (cornerType == CornerType.TOP) {
            // square bottom corners
            canvas.drawRect(0, Math.max(0, height - r), width, height, paint);
        } else if (cornerType == CornerType.BOTTOM) {
            // square top corners
            canvas.drawRect(0, 0, width, Math.min(height, r), paint);
        }
        return result;
    }

    private static Bitmap obtain(BitmapPool pool, int width, int height) {
        Bitmap bitmap = null;
        if (pool != null) {
            // A pooled bitmap of the exact size and config is reused when one is available.
            bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
