/* Stand-in for a renamed piece of a library the app shipped with (a helper that starts an ad event bundle): only the members AdListenerAdapter uses. */
package com.tencent.smtt.export.external;

import android.util.SparseArray;

public final class a_2 {

    private a_2() {
    }

    /**
     * Puts the event code under codeKey and an empty value under valueKey, as AdListenerAdapter
     * does inline for its other events. resultType is the type of the listener's answer (Void:
     * none).
     */
    public static void n(int code, SparseArray<Object> bundle, int codeKey, int valueKey, Class<?> resultType) {
        bundle.put(codeKey, code);
        bundle.put(valueKey, null);
    }
}
