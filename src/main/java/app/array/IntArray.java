/*
 * Wraps an int[] so generic code can read, write and iterate it through FlatArray. getObject boxes
 * through getInt, and the iterator reads the same backing array, so writes through setObject show
 * up there.
 */
package app.array;

import java.util.Iterator;

public class IntArray<T extends Integer> extends FlatArray<Integer> {

    private final int[] values;

    public IntArray(Object array) {
        // Any argument that is not an int[] fails here with ClassCastException.
        this.values = (int[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Integer getInt(int i) {
        return values[i];
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Integer value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Integer getObject(int i) {
        return getInt(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
