/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class r: PathUtils. */
package com.blankj.utilcode.util;

import java.io.File;

public final class r {

    private r() {
    }

    /** Returns the app's external files folder, or "" when external storage is unavailable. */
    public static String b() {
        File dir = h_2.q().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
