/*
 * Abstract base for views over primitive arrays. It inherits the argument checks of ObjectView,
 * and each subclass fixes elementSize at its element width of 1, 2, 4 or 8 bytes.
 */
package buffer.view;

/**
 * Represents <b>Offset</b> view to specified list <b>data</b>.
 */
public abstract class ArrayView extends ObjectView<Object> {

    /**
     * Binds <b>Data</b> object to manipulate with.
     *
     * @param data
     *            Data
     * @param token
     *            Token
     * @param offset
     *            Offset
     */
    protected ArrayView(Object data, int token, int offset) {
        super(data, token, offset);
    }

    /**
     * Returns the size in bytes of one array element.
     * 
     * @return Element size
     */
    public abstract int elementSize();
}
