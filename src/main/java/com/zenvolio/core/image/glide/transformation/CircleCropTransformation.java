/*
 * Glide transformation that crops each bitmap to a circle over its centred square via
 * TransformationUtils.circleCrop, ignoring the requested output size.
 */
package com.zenvolio.core.image.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Glide circle crop of the centred square. */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        // Fixed id because the transformation has no parameters; Glide uses it as part of the
        // cache key.
        return "com.zenvolio.core.image.glide.transformation.CircleCropTransformation";
    }
}
