/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class y: SPUtils, string
   values in a named SharedPreferences file. */
package com.blankj.utilcode.util;

import android.content.SharedPreferences;

public final class y {

    private final SharedPreferences preferences;

    private y(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Opens the preferences file with the given name and Context mode. */
    public static y a(int mode, String name) {
        return new y(h_2.q().getSharedPreferences(name, mode));
    }

    /** Returns the string stored under the key, or "" when there is none. */
    public String b(String key) {
        return preferences.getString(key, "");
    }

    /** Stores the string under the key. */
    public void d(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
