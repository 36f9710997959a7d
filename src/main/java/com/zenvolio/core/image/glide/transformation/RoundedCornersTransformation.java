/*
 * Glide transformation that rounds the chosen corners of a bitmap by a fixed radius via
 * TransformationUtils.roundCorners, keeping the source size and ignoring the requested output
 * size. The two-argument constructor rounds all corners.
 */
package com.zenvolio.core.image.glide.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Glide rounded corners at the given {@link TransformationUtils.CornerType}; size kept. */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final TransformationUtils.CornerType cornerType;

    public RoundedCornersTransformation(BitmapPool pool, int radius) {
        this(pool, radius, TransformationUtils.CornerType.ALL);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius, TransformationUtils.CornerType cornerType) {
        super(pool);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundCorners(pool, toTransform, radius, cornerType);
    }

    @Override
    public String getId() {
        // Includes radius and corner type so instances with different settings get distinct cache
        // keys, for example radius=8, cornerType=TOP.
        return "com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation(radius="
                + radius + ", cornerType=" + cornerType.name() + ")";
    }
}
