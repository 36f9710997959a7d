package com.zenvolio.core.video.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.zenvolio.core.util.LogUtils;

/** Video thumbnails. */
public class VideoThumbBitmapUtils {

    private static final String TAG = "VideoThumbBitmapUtils";

    /** A frame scaled and cropped to width x height, or null; kind as MediaStore's thumbnail kinds. */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        if (videoPath == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "createVideoThumbnail failed: " + e.getMessage());
        }
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
