/*
 * Makes downscaled, upright JPEG copies of local images on a background thread. compressImage runs
 * compress on each path in turn inside an AsyncTask and passes the new and original arrays to the
 * callback on the main thread. compress decodes at a power-of-two sample size, scales the long
 * side down to MAX_SIDE, applies the EXIF rotation, and writes into the folder from
 * getCompressDir. An image that cannot be decoded or written yields its original path in the same
 * slot, so both arrays stay aligned index for index.
 */
package com.zenvolio.core.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes upright JPEG copies (long side at most 1280 px) in {@link #getCompressDir()}; originals untouched. */
public class BitmapCompressUtils {

    private static final String TAG = "BitmapCompressUtils";
    /**
     * Final long side in pixels. Sampling stops halving once the long side is at most twice this
     * value, and the matrix scale does the rest.
     */
    private static final int MAX_SIDE = 1280;

    public interface CompressCallBack {
        /** Paths match one to one; a failed image keeps its original path. */
        void onSuccess(String[] compressedPaths, String[] originalPaths);
    }

    /** Compresses off the main thread; calls back on it. */
    public static void compressImage(final String[] paths, final CompressCallBack callBack) {
        BaseUtils.executeAsyncTask(new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                // Same length as paths; slot i always holds either a new file path or paths[i].
                String[] compressed = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    compressed[i] = compress(paths[i], i);
                }
                return compressed;
            }

            @Override
            protected void onPostExecute(String[] compressed) {
                callBack.onSuccess(compressed, paths);
            }
        });
    }

    public static File getCompressDir() {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "compress");
        // Runs on every call, so the folder exists again even after the cache has been cleared;
        // the mkdirs result is not checked.
        dir.mkdirs();
        return dir;
    }

    private static String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. For an
        // unreadable file they are not positive, the loop below does not run, and the full decode
        // returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 6000x4000 gives 6000 > 2560, so 2; then 3000 > 2560, so 4; then 1500 stops, and
        // the decode is about 1500x1000.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The file could not be decoded as an image, so the caller keeps the original.
        if (bitmap == null) {
            return path;
        }
        try {
            int degree;
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
            // Continuing the example, 1280/1500 ≈ 0.853 gives about 1280x853. Bitmaps already
            // within 1280 get a scale of 1, so they are never enlarged.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The scale is applied before the rotation. For 90 or 270 degrees, createBitmap sizes
            // the output to the transformed bounds, which swaps width and height.
            matrix.postRotate(degree);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The index keeps names distinct when several images of one batch are written in the
            // same millisecond.
            File file = new File(getCompressDir(), System.currentTimeMillis() + "_" + index + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "compress failed: " + e.getMessage());
            return path;
        }
    }
}
