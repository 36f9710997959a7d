package com.zenvolio.core.image.util;

/**
 * 图片压缩：把要上传的图片压缩成较小的副本。
 */
public class BitmapCompressUtils {

    /**
     * 压缩回调。
     */
    public interface CompressCallBack {
        /**
         * compressedPaths 与 originalPaths 一一对应。
         */
        void onSuccess(String[] compressedPaths, String[] originalPaths);
    }

    /**
     * 压缩 paths 中的每张图片，完成后在主线程回调 callBack。
     */
    public static void compressImage(String[] paths, CompressCallBack callBack) {
    }
}
