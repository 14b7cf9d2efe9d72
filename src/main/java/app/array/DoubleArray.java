/*
 * Wraps a double[] so generic code can read, write and iterate it through FlatArray. getObject
 * boxes through getDouble, and the iterator reads the same backing array, so writes through
 * setObject show up there.
 */
package app.array;

import java.util.Iterator;

public class DoubleArray<T extends Double> extends FlatArray<Double> {

    private final double[] values;

    public DoubleArray(Object array) {
        // Any argument that is not a double[] fails here with ClassCastException.
        this.values = (double[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Double getDouble(int i) {
        return values[i];
    }

    @Override
    public Iterator<Double> iterator() {
        return new DoubleArrayIterator(values);
    }

    @Override
    public void setObject(int i, Double value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Double getObject(int i) {
        return getDouble(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
