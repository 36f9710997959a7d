/*
 * Logs at error level. String.valueOf turns a null message into "null".
 */
package com.zenvolio.core.util;

import android.util.Log;

/** The app's logging. */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
