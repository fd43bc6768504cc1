/* Stand-in for a renamed piece of a library the app shipped with (a converter option: a mode and its value): only the members AdListenerAdapter uses. */
package config;

public class ConverterOption {

    /** 0: no converter, 1: the default converter, others: the library's own. */
    public int mode;
    public Object value;
}
