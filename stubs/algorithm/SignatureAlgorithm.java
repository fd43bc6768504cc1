/* Stand-in for a renamed piece of a library the app shipped with (an APK signature scheme's algorithm id; AdListenerAdapter only passes it on, so no constant is declared): only the members AdListenerAdapter uses. */
package algorithm;

public enum SignatureAlgorithm {
}
