/* Stand-in for a renamed piece of a library the app shipped with (a config value check): only the members AdListenerAdapter uses. */
package config;

public final class Validation {

    private Validation() {
    }

    /** The library's rules are not part of this app, so no value is rejected here. */
    public static void verify(Object value) {
    }
}
