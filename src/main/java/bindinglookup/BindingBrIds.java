/*
 * Filled once in the static initializer; looking up any id other than 0 returns null from the
 * SparseArray.
 */
package bindinglookup;

import android.util.SparseArray;

/** Names of the library module's BR ids, for its data-binding mapper; BR holds only _all (0). */
public final class BindingBrIds {

    public static final SparseArray<String> names = new SparseArray<>();

    static {
        names.put(0, "_all");
    }

    private BindingBrIds() {
    }
}
