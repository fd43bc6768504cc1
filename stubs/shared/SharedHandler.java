/* Stand-in for a renamed piece of a library the app shipped with (a multi-purpose handler whose int picks its job; AdListenerAdapter uses it as a Converter and as a SignatureFactory's source): only the members AdListenerAdapter uses. */
package shared;

import convert.Converter;

public class SharedHandler implements Converter {

    private final int type;

    public SharedHandler(int type) {
        this.type = type;
    }
}
