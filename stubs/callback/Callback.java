/* Stand-in for a renamed piece of a library the app shipped with (a callback; AdListenerAdapter overrides none of its methods, so none is declared): only the members AdListenerAdapter uses. */
package callback;

public interface Callback {
}
