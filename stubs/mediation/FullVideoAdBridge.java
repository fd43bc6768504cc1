/* Stand-in for a renamed piece of a library the app shipped with (a mediation adapter's full-screen video bridge): only the members AdListenerAdapter uses. */
package mediation;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;

public abstract class FullVideoAdBridge extends MediationBaseAdBridge {
}
