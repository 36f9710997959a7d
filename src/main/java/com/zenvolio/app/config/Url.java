/*
 * Turns API paths into full request URLs: getApiUrl joins a relative path onto getBaseUrl, which
 * reads a stored setting and falls back to a string resource.
 */
package com.zenvolio.app.config;

import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;

/** The app's API paths, relative to the base URL setting "api_base_url" (default R.string.api_base_url). */
public class Url {

    public static final String KEY_API_BASE_URL = "api_base_url";

    public static final String APP_SHARE_POLICY = "api/policy/list";
    public static final String TRACK_POINTS_GET = "api/track/points";
    public static final String LIVE_GET = "api/live/get";
    public static final String LIVE_CREATE = "api/live/create";
    public static final String LIVE_GETMP3 = "api/live/mp3";
    public static final String LIVE_ITEM_LIST = "api/live/item/list";
    public static final String LIVE_ITEM_SAVE = "api/live/item/save";
    public static final String COMMENT_ADD = "api/comment/add";
    public static final String FAVORITE_ADD = "api/favorite/add";
    public static final String BUSINESS_LIST = "api/business/list";
    public static final String ORDER_CREATE_WITH_PAY_PARAMS = "api/order/create";

    public static String getBaseUrl() {
        String base = BaseApplication.getSetting(KEY_API_BASE_URL,
                BaseApplication.getContext().getString(R.string.api_base_url));
        return base.endsWith("/") ? base : base + "/";
    }

    /** A full URL is kept as it is. */
    public static String getApiUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getBaseUrl() + path;
    }
}
