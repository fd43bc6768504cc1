/* Stand-in for a renamed piece of a library the app shipped with (a mediation adapter's banner bridge): only the members AdListenerAdapter uses. */
package mediation;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.qq.e.ads.banner2.UnifiedBannerView;

public abstract class BannerAdBridge extends MediationBaseAdBridge {

    /** Set once the first load result is reported, so later ones are ignored. */
    public boolean callbackDone;
    public UnifiedBannerView bannerView;
    public BannerLoader loader;

    /** Reports the exact price (client bidding). */
    public abstract void setCpm(double cpm);

    /** Reports the price level (multi-bidding). */
    public abstract void setCpmLevel(String cpmLevel);
}
