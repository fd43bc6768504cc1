/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class h_2: the app-wide helpers
   the app calls (current Application, file Uri, app info, clipboard, saving and drawing bitmaps). */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class h_2 {

    private h_2() {
    }

    /** Facts about an installed package; {@code d} is the path of its APK. */
    public static final class AppInfo {
        public final String d;

        private AppInfo(String d) {
            this.d = d;
        }
    }

    /** Returns the running Application. */
    public static Application q() {
        Application application;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            application = (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reach the current Application", e);
        }
        if (application == null) {
            throw new IllegalStateException("The Application is not created yet");
        }
        return application;
    }

    /** Returns a content Uri for the file, served by UtilsFileProvider. */
    public static Uri o(File file) {
        return UtilsFileProvider.getUriForFile(q(), file);
    }

    /** Returns the installed package's info, or null when the package is not installed. */
    public static AppInfo t(String packageName) {
        if (a0_2.h(packageName)) {
            return null;
        }
        try {
            PackageManager packageManager = q().getPackageManager();
            return new AppInfo(packageManager.getApplicationInfo(packageName, 0).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Copies the text to the clipboard as plain text. */
    public static void k(CharSequence text) {
        Application application = q();
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(application.getPackageName(), text));
    }

    /** Saves the bitmap as a PNG at the path, creating its folders; true when written. */
    public static boolean V(Bitmap bitmap, String filePath) {
        if (bitmap == null || bitmap.isRecycled() || a0_2.h(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Draws the view into a new bitmap of its size; null when the view has no size. */
    public static Bitmap c0(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
