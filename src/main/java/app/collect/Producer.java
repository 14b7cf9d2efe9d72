/*
 * Supplier interface whose produce method returns Object rather than T.
 */
package app.collect;

public interface Producer<T> {
    Object produce();
}
