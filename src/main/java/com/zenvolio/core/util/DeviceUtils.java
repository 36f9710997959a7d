/*
 * Converts dp to pixels and reports the screen size, each call reading the current display metrics
 * from the application context's resources.
 */
package com.zenvolio.core.util;

import android.util.DisplayMetrics;

import com.zenvolio.core.BaseApplication;

/** Screen sizes and dp conversion. */
public class DeviceUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 1.5
        // gives 15.5, which truncates to 15.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
