/* Stand-in for the ad mediation adapter's helper that starts an ad event bundle: only the member AdListenerAdapter uses. */
package mediation;

import android.util.SparseArray;

public final class AdEventBundle {

    private AdEventBundle() {
    }

    /**
     * Puts the event code under codeKey and an empty value under valueKey, as AdListenerAdapter
     * does inline for its other events. resultType is the type of the listener's answer (Void:
     * none).
     */
    public static void putEvent(int code, SparseArray<Object> bundle, int codeKey, int valueKey, Class<?> resultType) {
        bundle.put(codeKey, code);
        bundle.put(valueKey, null);
    }
}
