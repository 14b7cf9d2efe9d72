/*
 * Walks an Object[] front to back for ObjectArray, casting each element to T unchecked. The cursor
 * starts at -1 and only next() moves it, so hasNext() may be called any number of times.
 */
package app.array;

import psd.error.NotSupportedException;

import java.util.Iterator;

final class ObjectArrayIterator<T> implements Iterator<T> {

    private int index = -1;
    private Object[] array;

    public ObjectArrayIterator(Object[] array) {
        this.array = array;
    }

    // Reports whether an element follows the cursor; next() advances to it and reads it.
    @Override
    public final boolean hasNext() {
        return index + 1 < array.length;
    }

    @Override
    public final T next() {
        return (T) array[++index];
    }

    @Override
    public final void remove() {
        throw new NotSupportedException();
    }

}
