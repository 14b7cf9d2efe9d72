/*
 * Generic view over any object, and the base of the typed array views; the constructor rejects
 * null data and a negative token or offset with argument exceptions.
 */
package buffer.view;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

/**
 * Represents <b>Offset</b> view to specified <b>data</b>.
 *
 * @param <T> <b>Data</b> type
 */
class ObjectView<T> extends BufferSlice {

    public ObjectView(Object data, int token, int offset) {
        super(data, token, offset);

        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (token < 0) {
            throw new ArgumentException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentException("offset should be positive");
        }
    }
}
