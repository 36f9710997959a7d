/*
 * Clips the image drawing to a circle centred in the padded content area, with a radius of half
 * its shorter side. The path object is reused but rebuilt on each draw, so size and padding
 * changes take effect.
 */
package com.zenvolio.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image: draws the image clipped to the view's inscribed circle.
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // An empty content area has nothing to clip, so the plain draw runs.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // E.g. a 100 by 60 content area with padding 10 on each side gives radius 30, centred at
        // (60, 40).
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving and restoring around the clip limits it to this image draw, so later drawing on
        // the canvas is not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
