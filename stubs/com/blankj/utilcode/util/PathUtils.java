/* Stand-in for blankj utilcode (com.blankj.utilcode.util.PathUtils). */
package com.blankj.utilcode.util;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    /** Returns the app's external files folder, or "" when external storage is unavailable. */
    public static String getExternalAppFilesPath() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
