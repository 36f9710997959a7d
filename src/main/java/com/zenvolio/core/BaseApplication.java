package com.zenvolio.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.zenvolio.core.bean.Role;
import com.zenvolio.core.util.MyGsonUtils;

import java.util.List;

/** The app: its context, the one Volley queue, and the signed-in user from preferences (none: guest). */
public class BaseApplication extends Application {

    /** Preferences written by sign-in: user id, access token and the roles as a JSON array. */
    public static final String PREFS_USER = "user";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_ROLES = "roles";
    /** Run-time settings such as the API base URL and the object-store endpoint. */
    public static final String PREFS_SETTINGS = "settings";

    private static BaseApplication instance;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    private static SharedPreferences userPrefs() {
        return instance.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }

    public static String getSetting(String key, String defaultValue) {
        return instance.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static long getCurrentUserId() {
        return userPrefs().getLong(KEY_USER_ID, 0);
    }

    public static String getAccessToken() {
        return userPrefs().getString(KEY_ACCESS_TOKEN, "");
    }

    /** The user's role for the interest, or a guest role with id 0; never null. */
    public static Role getCurrentUserRole(long iid) {
        if (getCurrentUserId() != 0) {
            List<Role> roles = MyGsonUtils.gson.fromJson(userPrefs().getString(KEY_ROLES, "[]"),
                    new TypeToken<List<Role>>() {
                    }.getType());
            if (roles != null) {
                for (Role role : roles) {
                    if (role.getInterestId() == iid) {
                        return role;
                    }
                }
            }
        }
        Role guest = new Role();
        guest.setInterestId(iid);
        return guest;
    }

    public static long getRoleIdByInterestId(long iid) {
        return getCurrentUserRole(iid).getId();
    }
}
