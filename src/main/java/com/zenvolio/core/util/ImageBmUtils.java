package com.zenvolio.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvolio.core.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具。
 */
public class ImageBmUtils {

    private static final String TAG = "ImageBmUtils";

    /**
     * 把 bitmap 保存为 dir 目录下的 fileName（".png" 结尾存 PNG，否则存 JPEG），目录不存在时创建。
     *
     * @return 保存的文件路径；bitmap 为 null 或保存失败时返回 null
     */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null || dir == null || fileName == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.e(TAG, "mkdirs failed: " + dir);
            return null;
        }
        File file = new File(folder, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 90, out)) {
                LogUtils.e(TAG, "compress failed: " + file.getAbsolutePath());
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "save failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "close failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 把 bitmap 保存到应用缓存目录下的 fileName；没有扩展名时加 ".jpg"。
     *
     * @return 保存的文件路径；bitmap 为 null 或保存失败时返回 null
     */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null || fileName == null) {
            return null;
        }
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        String name = fileName.indexOf('.') < 0 ? fileName + ".jpg" : fileName;
        return saveBitmap(dir.getAbsolutePath(), name, bitmap);
    }
}
