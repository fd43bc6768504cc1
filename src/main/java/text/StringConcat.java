/*
 * Appends the parts in order to the caller's builder and returns its whole text, so a builder
 * holding "a" with parts "b" and "c" gives "abc".
 */
package text;

/**
 * Joins strings onto a builder.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
