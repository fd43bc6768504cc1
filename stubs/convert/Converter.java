/* Stand-in for a renamed piece of a library the app shipped with (a converter a config option selects): only the members AdListenerAdapter uses. */
package convert;

public interface Converter {
}
