/*
 * Walks a char[] front to back for CharArray, boxing each element. The cursor starts at -1 and
 * only next() moves it, so hasNext() may be called any number of times before each next().
 */
package app.array;

import psd.error.NotSupportedException;

import java.util.Iterator;

final class CharArrayIterator implements Iterator {

    private int index = -1;
    private char[] array;

    public CharArrayIterator(char[] array) {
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
