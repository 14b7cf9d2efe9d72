/*
 * A test on one item.
 */
package app.arrays;

public abstract class Filter<T> {
    public abstract boolean accept(Object item);
}
