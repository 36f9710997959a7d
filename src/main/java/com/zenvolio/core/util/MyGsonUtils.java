/*
 * Converts objects to and from JSON through one shared Gson, held in a public, non-final field
 * that both helpers read.
 */
package com.zenvolio.core.util;

import com.google.gson.Gson;

/** The core layer's one Gson. */
public class MyGsonUtils {
    public static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
