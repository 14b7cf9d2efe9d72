/*
 * Wraps a short[] so generic code can read, write and iterate it through FlatArray. getObject
 * boxes through getShort, and the iterator reads the same backing array, so writes through
 * setObject show up there.
 */
package app.array;

import java.util.Iterator;

public class ShortArray<T extends Short> extends FlatArray<Short> {

    private final short[] values;

    public ShortArray(Object array) {
        // Any argument that is not a short[] fails here with ClassCastException.
        this.values = (short[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Short getShort(int i) {
        return values[i];
    }

    @Override
    public Iterator<Short> iterator() {
        return new ShortArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Short value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Short getObject(int i) {
        return getShort(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
