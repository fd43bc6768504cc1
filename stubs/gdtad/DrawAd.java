/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's draw (full-screen video feed) ad): only the members AdListenerAdapter uses. */
package gdtad;

import android.util.SparseArray;

import java.util.function.Function;

public abstract class DrawAd {

    /** Receives the ad's events as a bundle of codes and values. */
    public Function<SparseArray<Object>, Object> listener;

    /** Reports a click to listener. */
    public abstract void notifyClicked();
}
