/* Stand-in for the mediation ad SDK (com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog): an ad service, not rebuilt here; only the members AdListenerAdapter calls. */
package com.bytedance.msdk.adapter.gdt.base.utils;

import android.util.Log;

public final class MediationApiLog {

    private MediationApiLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
