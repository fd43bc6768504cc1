/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's banner ad): only the members AdListenerAdapter uses. */
package gdtad;

import android.util.SparseArray;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.function.Function;

public abstract class BannerAd {

    /** Told whether the banner loaded. */
    public Function<SparseArray<Object>, Object> loadListener;
    public UnifiedBannerView bannerView;
    public BannerAdData adData;

    /** Tells loadListener that loading failed. Nothing here loads a banner, so it does nothing. */
    public static void notifyLoadFailed(BannerAd ad, AdError adError) {
    }
}
