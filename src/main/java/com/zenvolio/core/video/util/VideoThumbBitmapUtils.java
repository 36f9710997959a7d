package com.zenvolio.core.video.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.zenvolio.core.util.LogUtils;

/**
 * 视频缩略图工具。
 */
public class VideoThumbBitmapUtils {

    private static final String TAG = "VideoThumbBitmapUtils";

    /**
     * 取视频的一帧并缩放裁剪为 width x height。
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND（1）或 MICRO_KIND（3）
     * @return 缩略图；取不到时返回 null
     */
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
