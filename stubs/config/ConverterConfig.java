/* Stand-in for a renamed piece of a library the app shipped with (a config holding the converter option): only the members AdListenerAdapter uses. */
package config;

public class ConverterConfig {

    public ConverterOption option;
}
