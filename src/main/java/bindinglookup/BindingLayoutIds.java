/*
 * The immutable empty map answers every tag lookup with null, and putting into it throws
 * UnsupportedOperationException.
 */
package bindinglookup;

import java.util.Collections;
import java.util.Map;

/** Root tags of the library module's bound layouts, mapped to layout ids: empty, it binds no layouts. */
public final class BindingLayoutIds {

    public static final Map<String, Integer> layoutIds = Collections.emptyMap();

    private BindingLayoutIds() {
    }
}
