/* Stand-in for the app maker's common framework (stark.common.basic.utils.StkPermissionHelper):
 * asks Android for runtime permissions (or all-files access) from the screen in front, and calls
 * the callback's onGranted once Android reports them granted. A refusal calls nothing. */
package stark.common.basic.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class StkPermissionHelper {

    private static final String TAG = "StkPermissionHelper";
    /** The framework's name for "read the user's pictures and videos". */
    private static final String ACCESS_IMAGE_VIDEO = "stark.permission.ACCESS_IMAGE_VIDEO";
    private static final int REQUEST_CODE = 0x5350;

    /** The application whose activities are followed (a test host may start a new one). */
    private static Application sTrackedApp;
    private static Activity sResumedActivity;
    /** The request waiting for its screen to come back from the system's permission screen. */
    private static Builder sPending;
    private static Activity sPendingActivity;
    private static boolean sPendingActivityPaused;

    private StkPermissionHelper() {
    }

    /** Called when the requested permissions are granted. */
    public abstract static class ACallback {
        public abstract void onGranted();
    }

    public static Builder permission(String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ACCESS_IMAGE_VIDEO.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                    list.add(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            } else {
                list.add(permission);
            }
        }
        return new Builder(list.toArray(new String[0]), false);
    }

    /** All-files access (MANAGE_EXTERNAL_STORAGE); before Android 11, read and write storage. */
    public static Builder reqManageExternalStoragePermission() {
        return new Builder(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
    }

    public static boolean hasGrantManageExternalStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static final class Builder {
        private final String[] permissions;
        private final boolean manageStorage;
        private String desc;
        private ACallback callback;

        private Builder(String[] permissions, boolean manageStorage) {
            this.permissions = permissions;
            this.manageStorage = manageStorage;
        }

        /** Why the app asks; shown to the user when Android has to be asked. */
        public Builder reqPermissionDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder callback(ACallback callback) {
            this.callback = callback;
            return this;
        }

        public void request() {
            Application app = Utils.getApp();
            startTracking(app);
            if (isGranted(app)) {
                callback.onGranted();
                return;
            }
            Activity activity = sResumedActivity;
            if (activity == null) {
                Log.w(TAG, "No screen in front to ask for the permission from");
                return;
            }
            if (!TextUtils.isEmpty(desc)) {
                Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();
            }
            sPending = this;
            sPendingActivity = activity;
            sPendingActivityPaused = false;
            if (manageStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = Uri.fromParts("package", app.getPackageName(), null);
                activity.startActivity(
                        new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri));
            } else {
                activity.requestPermissions(permissions, REQUEST_CODE);
            }
        }

        private boolean isGranted(Context context) {
            return manageStorage ? hasGrantManageExternalStoragePermission(context)
                    : StkPermissionHelper.isGranted(context, permissions);
        }
    }

    /**
     * Follows which activity is in front. The system's permission and settings screens pause the
     * asking activity; when it resumes, the pending request is answered from Android's state.
     */
    private static void startTracking(Application app) {
        if (sTrackedApp == app) {
            return;
        }
        sTrackedApp = app;
        sPending = null;
        sPendingActivity = null;
        sResumedActivity = findResumedActivity();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                sResumedActivity = activity;
                if (sPending != null && activity == sPendingActivity && sPendingActivityPaused) {
                    Builder pending = sPending;
                    sPending = null;
                    sPendingActivity = null;
                    if (pending.isGranted(activity)) {
                        pending.callback.onGranted();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == sResumedActivity) {
                    sResumedActivity = null;
                }
                if (activity == sPendingActivity) {
                    sPendingActivityPaused = true;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == sPendingActivity) {
                    sPending = null;
                    sPendingActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The activity already in front when tracking starts. */
    private static Activity findResumedActivity() {
        try {
            Field resumed = Activity.class.getDeclaredField("mResumed");
            resumed.setAccessible(true);
            for (Activity activity : ActivityUtils.getActivityList()) {
                if (resumed.getBoolean(activity)) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Cannot read the activity in front", e);
        }
        return null;
    }
}
