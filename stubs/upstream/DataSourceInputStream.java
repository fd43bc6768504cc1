/* Stand-in for a renamed piece of a library the app shipped with (a media player's input stream over a data source): only the members AdListenerAdapter uses. */
package upstream;

import java.io.InputStream;

/**
 * This stub adds nothing to InputStream and leaves read() abstract, whereas the library's class
 * reads its bytes from a data source.
 */
public abstract class DataSourceInputStream extends InputStream {
}
