/*
 * A growable list with the item-style members the CMap, ODF, reflection and JPEG code uses:
 * addItem appends, insertItem inserts at an index, getItem reads one, and iterate gives an
 * Enumerator that is disposed when the walk ends.
 */
package app.array2;

import app.collections2.ResizableList;

import java.util.Iterator;

public class GenericList<T> extends ResizableList<T> {

    /** A forward walk over the list; dispose ends it. */
    public interface Enumerator<T> extends app.array2.Enumerator<T> {
    }

    public GenericList() {
        super();
    }

    public void addItem(T item) {
        add(item);
    }

    public void insertItem(int index, T item) {
        add(index, item);
    }

    @SuppressWarnings("unchecked")
    public T getItem(int index) {
        return get5(index);
    }

    @SuppressWarnings("unchecked")
    public Enumerator<T> iterate() {
        final Iterator<T> items = iterator();
        return new Enumerator<T>() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public T next() {
                return items.next();
            }
        };
    }
}
