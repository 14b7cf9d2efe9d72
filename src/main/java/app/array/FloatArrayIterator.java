/*
 * Walks a float[] front to back for FloatArray, boxing each element. The cursor starts at -1 and
 * only hasNext() moves it, so exactly one hasNext() call must come before each next().
 */
package app.array;

import psd.error.NotSupportedException;

import java.util.Iterator;

final class FloatArrayIterator implements Iterator {

    private int index = -1;
    private float[] array;

    public FloatArrayIterator(float[] array) {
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
