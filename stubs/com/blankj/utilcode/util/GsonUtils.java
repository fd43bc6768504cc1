/* Stand-in for blankj utilcode (com.blankj.utilcode.util.GsonUtils): JSON through Gson. */
package com.blankj.utilcode.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {

    /**
     * This is a plain Gson, whereas utilcode's default Gson also serializes nulls and disables
     * HTML escaping.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /** Returns the object as JSON. */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Parses the JSON into the given type; null for null or empty JSON. */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
