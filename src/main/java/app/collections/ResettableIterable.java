/*
 * A collection whose items can be walked more than once; each iterator call starts a new walk
 * from the first item.
 */
package app.collections;

public interface ResettableIterable<T> extends Iterable<T> {
}
