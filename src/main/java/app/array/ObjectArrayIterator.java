/*
 * Walks an Object[] front to back for ObjectArray, casting each element to T unchecked. The cursor
 * starts at -1 and only hasNext() moves it, so one hasNext() call must come before each next().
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

    // Advances the cursor; next() reads the element at it.
    @Override
    public final boolean hasNext() {
        index++;
        return index < array.length;
    }

    @Override
    public final T next() {
        return (T) array[index];
    }

    @Override
    public final void remove() {
        throw new NotSupportedException();
    }

}
