/* Stand-in for a renamed piece of a library the app shipped with (a media player's parser of loaded data): only the members AdListenerAdapter uses. */
package upstream;

import android.net.Uri;

import java.io.IOException;

public interface Parser {

    Object parseXml(Uri uri, DataSourceInputStream inputStream) throws IOException;
}
