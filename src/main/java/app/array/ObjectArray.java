/*
 * Wraps any reference-type array, including nested arrays such as int[][], behind FlatArray. Reads
 * and writes go straight to the backing array, which is the same object returned by getArray and
 * walked by the iterator.
 */
package app.array;

import java.util.Iterator;

public class ObjectArray<T> extends FlatArray<T> {

    private Object[] array;
    private Class<T> componentType;

    public ObjectArray(Class<T> componentType, Object array) {
        // Any Object[] subtype is accepted, but a primitive array or a non-array fails here with
        // ClassCastException.
        this.array = (Object[]) array;
        this.componentType = componentType;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return array;
    }

    @Override
    public Iterator<T> iterator() {
        return new ObjectArrayIterator<T>(this.array);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getObject(int i) {
        return (T) this.array[i];
    }

    @Override
    public int length() {
        return this.array.length;
    }

    @Override
    public void setObject(int i, Object value) {
        // The backing array keeps its runtime element type, so storing a value of another type
        // throws ArrayStoreException.
        this.array[i] = value;
    }

}
