/*
 * Wraps a long[] so generic code can read, write and iterate it through FlatArray. getObject boxes
 * through getLong, and the iterator reads the same backing array, so writes through setObject show
 * up there.
 */
package app.array;

import java.util.Iterator;

public class LongArray<T extends Long> extends FlatArray<Long> {

    private final long[] values;

    public LongArray(Object array) {
        // Any argument that is not a long[] fails here with ClassCastException.
        this.values = (long[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Long getLong(int i) {
        return values[i];
    }

    @Override
    public Iterator<Long> iterator() {
        return new LongArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Long value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Long getObject(int i) {
        return getLong(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
