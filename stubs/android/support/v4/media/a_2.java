/* Stand-in for a renamed piece of a library the app shipped with (a string-building helper): only the members AdListenerAdapter uses. */
package android.support.v4.media;

public final class a_2 {

    private a_2() {
    }

    /** The prefix, the value and the suffix, joined. */
    public static String g(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
