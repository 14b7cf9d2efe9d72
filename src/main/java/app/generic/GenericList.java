/*
 * An indexable list in the item style: get and set by position, add, insert, remove and removeAt,
 * indexOf, copyTo an Object[] and an Enumerator walk that ends with dispose.
 */
package app.generic;

import app.array2.Enumerator;
import app.collections2.IterableCollection;

public interface GenericList<T> extends IterableCollection<T> {
    Object get(int index);

    void set(int index, Object value);

    void add(Object value);

    void insert(int index, Object value);

    boolean remove(Object value);

    void removeAt(int index);

    void clear();

    int indexOf(Object value);

    int size();

    void copyTo(Object[] target, int index);

    Enumerator<T> getEnumerator();
}
