/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's interstitial ad): only the members AdListenerAdapter uses. */
package gdtad;

import android.util.SparseArray;

import java.util.function.Function;

public abstract class InterstitialAd {

    /** Receives the ad's events as a bundle of codes and values. */
    public Function<SparseArray<Object>, Object> listener;

    public InterstitialAdData adData;

    /** Makes adData ready before it is sent. */
    public abstract void prepare();
}
