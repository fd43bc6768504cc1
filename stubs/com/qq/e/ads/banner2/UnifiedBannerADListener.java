/* Stand-in for the GDT ad SDK (com.qq.e.ads.banner2.UnifiedBannerADListener): an ad service, not rebuilt here; only the members AdListenerAdapter overrides. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
