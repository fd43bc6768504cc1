/* Stand-in for blankj utilcode (com.blankj.utilcode.util.SPUtils): string values
   in a named SharedPreferences file. */
package com.blankj.utilcode.util;

import android.content.SharedPreferences;

public final class SPUtils {

    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Opens the preferences file with the given name and Context mode. */
    public static SPUtils getInstance(String name, int mode) {
        // A new wrapper is made on every call here, whereas utilcode caches one SPUtils per file
        // name.
        return new SPUtils(Utils.getApp().getSharedPreferences(name, mode));
    }

    /** Returns the string stored under the key, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** Stores the string under the key. */
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
