/*
 * Base for keys over primitive arrays, adding elementSize, the byte width of one element.
 */
package app.cache.key;

public abstract class TypedArrayKey extends GenericKey<Object> {
    protected TypedArrayKey(Object data, int key, int offset) {
        super(data, key, offset);
    }

    public abstract int elementSize();
}
