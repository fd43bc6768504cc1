/* Stand-in for a renamed piece of a library the app shipped with (a producer that makes one item by a reflective call): only the members AdListenerAdapter uses. */
package producer;

import java.lang.reflect.InvocationTargetException;

public abstract class Producer {

    /** The library's producers are not part of this app, so nothing is produced here. */
    public static Object produce(Producer producer) throws InvocationTargetException {
        throw new UnsupportedOperationException("No item from " + producer);
    }
}
