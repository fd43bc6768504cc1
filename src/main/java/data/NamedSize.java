/*
 * Holds a name and a size stored as a long; both fields are public and mutable.
 */
package data;

public final class NamedSize {
    public String name;
    public long size;
}
