/* Stand-in for blankj utilcode (com.blankj.utilcode.util.ActivityUtils): finishing running activities found in the ActivityThread's activity records. */
package com.blankj.utilcode.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Finishes every running activity of exactly the given class. */
    public static void finishActivity(Class<?> activityClass) {
        for (Activity activity : getActivityList()) {
            if (activity.getClass().equals(activityClass)) {
                // blankj's finishActivity(Class) also calls overridePendingTransition(0, 0) after
                // finish() to skip the exit animation; this stub does not.
                activity.finish();
            }
        }
    }

    /** The activities the ActivityThread runs now. */
    public static List<Activity> getActivityList() {
        List<Activity> activities = new ArrayList<>();
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field recordsField = threadClass.getDeclaredField("mActivities");
            recordsField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) recordsField.get(thread);
            for (Object record : new ArrayList<>(records.values())) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) {
                    activities.add(activity);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read the running activities", e);
        }
        return activities;
    }
}
