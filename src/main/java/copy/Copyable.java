/*
 * Declares a single copy method that returns an Object copy of the implementer.
 */
package copy;

public interface Copyable {
    Object copy();
}
