/* Stand-in for a renamed piece of a library the app shipped with (an error helper that rethrows a reflective call's failure): only the members AdListenerAdapter uses. */
package errors;

public final class ErrorUtils {

    private ErrorUtils() {
    }

    /** Always throws: the failure, unchecked, with the given message. */
    public static void rethrow(String message, Throwable error) {
        throw new RuntimeException(message, error);
    }
}
