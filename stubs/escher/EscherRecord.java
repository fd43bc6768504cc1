/* Stand-in for a renamed piece of a library the app shipped with (an Office drawing (Escher) record): only the members AdListenerAdapter uses. */
package escher;

public abstract class EscherRecord {
}
