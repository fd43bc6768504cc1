/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class l_2: GsonUtils, JSON
   through Gson. */
package com.blankj.utilcode.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class l_2 {

    private static final Gson GSON = new Gson();

    private l_2() {
    }

    /** Returns the object as JSON. */
    public static String d(Object object) {
        return GSON.toJson(object);
    }

    /** Parses the JSON into the given type; null for null or empty JSON. */
    public static <T> T b(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
