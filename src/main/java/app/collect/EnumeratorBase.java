/*
 * Base of the enumerators that can be copied: copy gives an independent cursor at the same
 * position over the same collection, and clone does the same.
 */
package app.collect;

public abstract class EnumeratorBase<T> implements Cloneable {
    /** A copy that shares the collection and position but advances on its own. */
    public abstract T copy();

    @Override
    public Object clone() {
        return copy();
    }
}
