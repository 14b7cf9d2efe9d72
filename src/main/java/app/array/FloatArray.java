/*
 * Wraps a float[] so generic code can read, write and iterate it through FlatArray. getObject
 * boxes through getFloat, and the iterator reads the same backing array, so writes through
 * setObject show up there.
 */
package app.array;

import java.util.Iterator;

public class FloatArray<T extends Float> extends FlatArray<Float> {

    private final float[] values;

    public FloatArray(Object array) {
        // Any argument that is not a float[] fails here with ClassCastException.
        this.values = (float[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Float getFloat(int i) {
        return values[i];
    }

    @Override
    public Iterator<Float> iterator() {
        return new FloatArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Float value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Float getObject(int i) {
        return getFloat(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
