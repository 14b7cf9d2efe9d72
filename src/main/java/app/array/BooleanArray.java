/*
 * Wraps a boolean[] so generic code can read, write and iterate it through FlatArray. getObject
 * boxes through getBoolean, and the iterator reads the same backing array, so writes through
 * setObject show up there.
 */
package app.array;

import java.util.Iterator;

public class BooleanArray<T extends Boolean> extends FlatArray<Boolean> {

    private final boolean[] values;

    public BooleanArray(Object array) {
        // Any argument that is not a boolean[] fails here with ClassCastException.
        this.values = (boolean[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Boolean getBoolean(int i) {
        return values[i];
    }

    @Override
    public Iterator<Boolean> iterator() {
        return new BooleanArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Boolean value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Boolean getObject(int i) {
        return getBoolean(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
