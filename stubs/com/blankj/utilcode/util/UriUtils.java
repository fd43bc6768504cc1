/* Stand-in for blankj utilcode (com.blankj.utilcode.util.UriUtils): content Uris for files. */
package com.blankj.utilcode.util;

import android.net.Uri;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    /** Returns a content Uri for the file, served by UtilsFileProvider. */
    public static Uri file2Uri(File file) {
        // This is always a content Uri here, whereas utilcode gives a plain file Uri below Android
        // N.
        return UtilsFileProvider.getUriForFile(Utils.getApp(), file);
    }
}
