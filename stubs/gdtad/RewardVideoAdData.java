/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's loaded reward video): only the members AdListenerAdapter uses. */
package gdtad;

import android.util.SparseArray;

import java.util.function.Function;

public class RewardVideoAdData {

    /** Receives the ad's events as a bundle of codes and values. */
    public Function<SparseArray<Object>, Object> listener;
}
