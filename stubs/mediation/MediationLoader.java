/* Stand-in for a renamed piece of a library the app shipped with (a mediation adapter's link to the mediation layer that asked for an ad; AdListenerAdapter reads it as BannerLoader.mediationLoader without naming its type): only the members AdListenerAdapter uses. */
package mediation;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;

import java.util.function.Function;

public interface MediationLoader {

    boolean isClientBidding();

    boolean isMultiBidding();

    void notifyAdSuccess(MediationBaseAdBridge ad, Function<SparseArray<Object>, Object> gmAd);

    void notifyAdFailed(int errorCode, String errorMsg);
}
