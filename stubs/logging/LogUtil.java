/* Stand-in for a renamed piece of a library the app shipped with (a log helper that prints a label and a value): only the members AdListenerAdapter uses. */
package logging;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void logValue(String label, Object value) {
        Log.d("LogUtil", label + value);
    }
}
