/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's reward video ad): only the members AdListenerAdapter uses. */
package gdtad;

import android.util.SparseArray;

import java.util.function.Function;

public abstract class RewardVideoAd {

    /** Receives the ad's events as a bundle of codes and values. */
    public Function<SparseArray<Object>, Object> listener;

    public RewardVideoAdData adData;

    /** Makes adData ready before it is sent. */
    public abstract void prepare();
}
