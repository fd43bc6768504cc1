/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's loaded banner): only the members AdListenerAdapter uses. */
package gdtad;

import android.util.SparseArray;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.function.Function;

public class BannerAdData {

    /** Receives the ad's events as a bundle of codes and values. */
    public Function<SparseArray<Object>, Object> listener;
    public UnifiedBannerView bannerView;
}
