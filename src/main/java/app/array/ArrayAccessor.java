/*
 * Defines index-based read and write access plus iteration over an array, whatever its element
 * type.
 */
package app.array;

import app.array.view.ArrayBase;

public interface ArrayAccessor<T> extends Iterable<T> {

    public boolean isFlat();

    public Object getArray();

    public ArrayBase getFlatArray();

    public T getObject(int i);

    public void setObject(int i, T value);

    public int length();
}
