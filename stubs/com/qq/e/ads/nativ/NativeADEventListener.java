/* Stand-in for the GDT ad SDK (com.qq.e.ads.nativ.NativeADEventListener): an ad service, not rebuilt here; only the members AdListenerAdapter overrides. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
