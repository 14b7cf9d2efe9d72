/*
 * Walks an int[] front to back for IntArray, boxing each element. The cursor starts at -1 and only
 * next() moves it, so hasNext() may be called any number of times before each next().
 */
package app.array;

import psd.error.NotSupportedException;

import java.util.Iterator;

final class IntArrayIterator implements Iterator {

    private int index = -1;
    private int[] array;

    public IntArrayIterator(int[] array) {
        this.array = array;
    }

    // Reports whether an element follows the cursor; next() advances to it and reads it.
    @Override
    public final boolean hasNext() {
        return index + 1 < array.length;
    }

    @Override
    public final Object next() {
        return array[++index];
    }

    @Override
    public final void remove() {
        throw new NotSupportedException();
    }

}
