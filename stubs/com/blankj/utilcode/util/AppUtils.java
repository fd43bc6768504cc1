/* Stand-in for blankj utilcode (com.blankj.utilcode.util.AppUtils): icon, label and APK path of
   an installed app. */
package com.blankj.utilcode.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppUtils {

    private AppUtils() {
    }

    /** Facts about an installed package: the path of its APK. */
    public static final class AppInfo {
        /**
         * AppInfo here holds only the APK path, whereas utilcode's AppInfo also carries the
         * package name, label, icon, version and system flag.
         */
        private final String packagePath;

        private AppInfo(String packagePath) {
            this.packagePath = packagePath;
        }

        public String getPackagePath() {
            return packagePath;
        }
    }

    /** Returns the installed package's info, or null when the package is not installed. */
    public static AppInfo getAppInfo(String packageName) {
        if (StringUtils.isSpace(packageName)) {
            return null;
        }
        try {
            PackageManager packageManager = Utils.getApp().getPackageManager();
            return new AppInfo(packageManager.getApplicationInfo(packageName, 0).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Returns the app's icon, or null when the package is not installed. */
    public static Drawable getAppIcon(String packageName) {
        if (StringUtils.isSpace(packageName)) {
            return null;
        }
        PackageManager packageManager = Utils.getApp().getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Returns the app's label, or "" when the package is not installed. */
    public static String getAppName(String packageName) {
        if (StringUtils.isSpace(packageName)) {
            return "";
        }
        PackageManager packageManager = Utils.getApp().getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
