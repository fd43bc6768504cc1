/* Stand-in for a renamed piece of a library the app shipped with (the default converter): only the members AdListenerAdapter uses. */
package convert;

public class DefaultConverter implements Converter {
}
