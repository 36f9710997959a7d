package com.zenvolio.core.image.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆形裁剪：取居中的正方形裁成圆形。transform 为 public，可在 Glide 之外直接调用。
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    public CircleCropTransformation(BitmapPool pool) {
        super(pool);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        return "com.zenvolio.core.image.glide.transformation.CircleCropTransformation";
    }
}
