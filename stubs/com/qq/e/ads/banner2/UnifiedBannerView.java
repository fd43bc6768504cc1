/* Stand-in for the GDT ad SDK (com.qq.e.ads.banner2.UnifiedBannerView): an ad service, not rebuilt here; only the members AdListenerAdapter calls. */
package com.qq.e.ads.banner2;

/**
 * A loaded banner. Nothing here loads one, so it has no implementation.
 */
public abstract class UnifiedBannerView {

    /** The banner's price, when the ad service reports one. */
    public abstract int getECPM();

    /** The banner's price level. */
    public abstract String getECPMLevel();
}
