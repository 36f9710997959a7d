/*
 * Writes a bitmap to a file and returns its absolute path, or null on any failure, logging the
 * reason through LogUtils. The two-argument form picks the external cache dir, or the internal one
 * when that is missing, adds a default extension and delegates to the three-argument form. That
 * form creates the folder, picks PNG or JPEG from the name and compresses at quality 90.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvolio.core.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves bitmaps to files. */
public class ImageBmUtils {

    private static final String TAG = "ImageBmUtils";

    /** PNG for a ".png" name, else JPEG; creates the dir. The file's path, or null. */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // An existing folder is reused, and mkdirs only runs when it is missing.
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.e(TAG, "mkdirs failed: " + dir);
            return null;
        }
        File file = new File(folder, fileName);
        // The check ignores case, so "A.PNG" is saved as PNG, while any other name, including
        // ".webp", becomes JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 90, out)) {
                LogUtils.e(TAG, "compress failed: " + file.getAbsolutePath());
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "save failed: " + e.getMessage());
            return null;
        } finally {
            // The finally block runs after each return above, including the null ones. A close
            // failure is only logged and does not change the returned path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "close failed: " + e.getMessage());
                }
            }
        }
    }

    /** Into the app's cache dir; ".jpg" is added to a name without extension. */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        Context context = BaseApplication.getContext();
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // fallback to internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Any dot counts as an extension, e.g. "a.b" is kept as is and saved as JPEG, while
        // "photo" becomes "photo.jpg".
        return saveBitmap(dir.getAbsolutePath(), fileName.indexOf('.') < 0 ? fileName + ".jpg" : fileName, bitmap);
    }
}
