/* Stand-in for blankj utilcode (com.blankj.utilcode.util.AppUtils): icon and label of an
   installed app. */
package com.blankj.utilcode.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppUtils {

    private AppUtils() {
    }

    /** Returns the app's icon, or null when the package is not installed. */
    public static Drawable getAppIcon(String packageName) {
        if (a0_2.h(packageName)) {
            return null;
        }
        PackageManager packageManager = h_2.q().getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Returns the app's label, or "" when the package is not installed. */
    public static String getAppName(String packageName) {
        if (a0_2.h(packageName)) {
            return "";
        }
        PackageManager packageManager = h_2.q().getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
