/*
 * Wraps a fixed-length array made by TypeUtil for the element class and addresses it by indexes 1
 * to count. Reads outside that range return TypeUtil's default for the type, while writes outside
 * it throw.
 */
package app.drawing.model;

import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;

/**
 A fixed-size array container whose indexes are 1-based.
*/
@SuppressWarnings("unchecked")
public class IndexedValues<T>  {

    private final Object[] values;
    private Class<T> type;

    /**
     Creates an instance.
     @param count The number of items.
    */
    public IndexedValues (Class<T> type, int count) {
        this.type = type;
        values = (Object[])TypeUtil.newArray(this.type, count);
    }

    private boolean isValidIndex (int index) {
        // Rejects index 0 and anything above the length; with count 3, indexes 1, 2 and 3 map to
        // slots 0, 1 and 2.
        return index > 0 && index <= values.length;
    }

    /**
     Gets the value at given index, or, if not valid index return the default value.
    */
    public final T getValue (int index) {
        return (isValidIndex (index) ? (T)values[index - 1] : (T)TypeUtil.defaultValue(type));
    }

    /**
     Sets an item given by its index.
     @param index The 1-based position of the item.
     @param value The item.
    */
    public final void setValue (int index, T value) {
        if (!isValidIndex (index))
            throw new ArgumentOutOfRangeException ();
        values[index - 1] = value;
    }
}
