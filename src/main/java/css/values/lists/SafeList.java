/*
 * Implements List2 by routing every call to a ResizableList created in the constructor. Positional
 * calls go straight through. addItem is built on insert, removeItem on indexOf and removeAt,
 * and setItem on the protected insertInternal hook.
 */
package css.values.lists;

import app.collections2.List2;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import image.png.util.Registered;

import java.util.Iterator;

/**
 * A list that forwards every operation to an internal {@link ResizableList}.
 */
@Registered
public class SafeList<T> implements List2<T> {

    private final Object lock = new Object();
    private Object storage;

    private ResizableList<T> delegate;

    public SafeList() {
        ResizableList<T> real = new ResizableList<>();
        this.storage = real.getSyncRoot();
        this.delegate = real;
    }

    public T getItem(int index) {
        return delegate.getItem(index);
    }

    @Override
    public T get(int index) {
        return getItem(index);
    }

    @Override
    public T set(int index, T item) {
        T old = delegate.get(index);
        setItem(index, item);
        return old;
    }

    /**
     * Removes the first occurrence of the item.
     *
     * @return true if the item was found and removed.
     */
    public boolean removeItem(Object item) {
        // Only the first match is removed; a lookup result of -1 means the item is absent and the
        // list is left unchanged.
        int idx = indexOf(item);
        if (idx == -1) return false;
        removeAt(idx);
        return true;
    }

    public void addItem(T item) {
        // Inserting at the current size appends, so a list of 3 items receives the new one at
        // index 3.
        int index = delegate.size();
        insert(index, item);
    }

    @Override
    public void removeAt(int index) {
        delegate.removeAt(index);
    }

    public void setItem(int index, T value) {
        insertInternal(index, value);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    public int indexOf(Object item) {
        return delegate.indexOf(item);
    }

    /**
     * Despite its name this replaces the element through setItem; a subclass that overrides it
     * changes what setItem does.
     */
    protected void insertInternal(int index, T item) {
        delegate.set(index, item);
    }

    @Override
    public ObjectIterator<T> iterator_2() {
        return delegate.typedIterator();
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }

    @Override
    public void insert(int index, T item) {
        delegate.insert(index, item);
    }

    public void copyTo(Object[] array, int arrayIndex) {
        delegate.toArray(array, arrayIndex);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
