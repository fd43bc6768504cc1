/* Helper for the stand-ins of the app maker's common framework (stark.common.*): the one place
 * where they reach the running Application, through ActivityThread.currentApplication(). */
package stark.common.basic.utils;

import android.app.Application;

public final class CurrentApp {

    private CurrentApp() {
    }

    /** The running application, as the framework's ActivityThread knows it. */
    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The current application is not reachable", e);
        }
    }
}
