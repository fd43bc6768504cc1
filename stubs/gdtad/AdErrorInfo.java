/* Stand-in for a renamed piece of a library the app shipped with (an ad adapter's wrapper of an ad network error): only the members AdListenerAdapter uses. */
package gdtad;

import com.qq.e.comm.util.AdError;

public class AdErrorInfo {

    public final AdError adError;

    public AdErrorInfo(AdError adError) {
        this.adError = adError;
    }
}
