/* Stand-in for a renamed piece of a library the app shipped with (a streaming manifest): only the members AdListenerAdapter uses. */
package manifest;

public abstract class Manifest {
}
