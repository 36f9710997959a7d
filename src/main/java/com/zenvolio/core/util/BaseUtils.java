/*
 * Groups stateless helpers for the screens. Several tie other classes together. executeAsyncTask
 * is what BitmapCompressUtils uses to run its work on the shared pool. selectMultiImage and
 * selectVideo launch MediaPickerActivity, whose result extras they describe.
 * deleteFileIfIsCompressedImageFile removes only files in BitmapCompressUtils' folder.
 * transformImageUrl and generateUniqueKey build the URL and key strings used with the object
 * store.
 */
package com.zenvolio.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.media.activity.MediaPickerActivity;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/** Small helpers shared by the screens. */
public class BaseUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastTop(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Placed near the top, offset 80 dp down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DeviceUtils.dip2px(80));
        toast.show();
    }

    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        // The pool executor lets tasks run in parallel instead of queueing on AsyncTask's serial
        // default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** Lets the gallery show a new file. */
    public static void notifyScanFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }

    /** A remote image resized by the object store to the size in dp; other paths as they are. */
    public static String transformImageUrl(String url, float width, float height) {
        // Local paths and URLs that already have a query are returned unchanged, so resize params
        // are never added twice.
        if (!isNetworkUrl(url) || url.contains("?")) {
            return url;
        }
        // If dip2px gives 80 and 60, the result ends with
        // "?x-oss-process=image/resize,m_fill,w_80,h_80" with h_60 in place of the second 80.
        return url + String.format(Locale.US, "?x-oss-process=image/resize,m_fill,w_%d,h_%d",
                DeviceUtils.dip2px(width), DeviceUtils.dip2px(height));
    }

    public static boolean isNetworkUrl(String pathOrUrl) {
        return pathOrUrl != null && (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://"));
    }

    /** A new object key under the role's folder. */
    public static String generateUniqueKey(long rid) {
        // rid 12 gives "12/<millis>_<32 hex chars>". The random UUID keeps keys distinct within
        // the same millisecond.
        return rid + "/" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so there is a window token when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so a keyboard that is already shown may be hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** The result holds extra_multiple_images_path (String[]). */
    public static void selectMultiImage(Activity activity, int maxCount, int requestCode) {
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, false, maxCount), requestCode);
    }

    /** The result holds extra_video_path and extra_video_time (s); flag unused: no camera here. */
    public static void selectVideo(Activity activity, boolean flag, int requestCode) {
        // Always asks for exactly one video.
        activity.startActivityForResult(MediaPickerActivity.newIntent(activity, true, 1), requestCode);
    }

    /** Deletes only BitmapCompressUtils' copies. */
    public static void deleteFileIfIsCompressedImageFile(String path) {
        // Only an exact parent match counts: files in subfolders of the compress folder, or given
        // by a relative path, are kept.
        if (path != null && BitmapCompressUtils.getCompressDir().equals(new File(path).getParentFile())) {
            new File(path).delete();
        }
    }
}
