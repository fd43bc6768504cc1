/* Stand-in for a renamed piece of a library the app shipped with (a mediation adapter's banner loader): only the members AdListenerAdapter uses. */
package mediation;

public abstract class BannerLoader {

    public MediationLoader mediationLoader;
}
