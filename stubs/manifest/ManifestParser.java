/* Stand-in for a renamed piece of a library the app shipped with (a streaming manifest's XML parser): only the members AdListenerAdapter uses. */
package manifest;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class ManifestParser {

    private final String baseUri;

    public ManifestParser(String baseUri) {
        this.baseUri = baseUri;
    }

    /** The library's manifest format is not part of this app, so nothing is parsed here. */
    public Manifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        throw new UnsupportedOperationException("No manifest parser for " + baseUri);
    }
}
