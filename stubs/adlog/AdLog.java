/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's log helper): only the members AdListenerAdapter uses. */
package adlog;

import android.util.Log;

public final class AdLog {

    private AdLog() {
    }

    public static void log(String message) {
        Log.d("AdLog", message);
    }
}
