/*
 * Walks a char[] front to back for CharArray, boxing each element. The cursor starts at -1 and
 * only hasNext() moves it, so one hasNext() call must come before each next().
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

    // Advances the cursor; next() reads the element at it.
    @Override
    public final boolean hasNext() {
        index++;
        return index < array.length;
    }

    @Override
    public final Object next() {
        return array[index];
    }

    @Override
    public final void remove() {
        throw new NotSupportedException();
    }

}
