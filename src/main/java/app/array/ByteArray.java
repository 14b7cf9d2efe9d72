/*
 * Wraps a byte[] so generic code can read, write and iterate it through FlatArray. getObject boxes
 * through getByte, and the iterator reads the same backing array, so writes through setObject show
 * up there.
 */
package app.array;

import java.util.Iterator;

public class ByteArray<T extends Byte> extends FlatArray<Byte> {

    private final byte[] values;

    public ByteArray(Object array) {
        // Any argument that is not a byte[] fails here with ClassCastException.
        this.values = (byte[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Byte getByte(int i) {
        return values[i];
    }

    @Override
    public Iterator<Byte> iterator() {
        return new ByteArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Byte value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Byte getObject(int i) {
        return getByte(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
