/* Stand-in for the mediation ad SDK (com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge): an ad service, not rebuilt here; only the members AdListenerAdapter reads. */
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * One ad between an ad network and the mediation layer. Events go to mGMAd as a bundle of codes
 * and values.
 */
public abstract class MediationBaseAdBridge {

    public Function<SparseArray<Object>, Object> mGMAd;
}
