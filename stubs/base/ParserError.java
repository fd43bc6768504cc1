/* Stand-in for a renamed piece of a library the app shipped with (a media player's parse failure): only the members AdListenerAdapter uses. */
package base;

import java.io.IOException;

public class ParserError extends IOException {

    private ParserError(String message, Throwable cause) {
        super(message, cause);
    }

    /** A failure caused by malformed input. */
    public static ParserError createMalformed(String message, Throwable cause) {
        return new ParserError(message, cause);
    }
}
