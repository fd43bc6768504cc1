/* Stand-in for blankj utilcode (com.blankj.utilcode.util.Utils): the running Application. */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private Utils() {
    }

    /** Returns the running Application. */
    public static Application getApp() {
        Application application;
        // Unlike the library: ignores Utils.init; failures throw IllegalStateException, not
        // NullPointerException.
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
}
