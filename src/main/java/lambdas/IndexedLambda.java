/*
 * Holds nothing but its index, fixed at construction.
 */
package lambdas;

/**
 * A callback handed to a library, told apart from the app's other callbacks by its index.
 */
public final class IndexedLambda {

    public final int index;

    public IndexedLambda(int index) {
        this.index = index;
    }
}
