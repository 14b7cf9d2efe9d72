/*
 * Base of the value types (structs) of the ported code whose instances are copied rather than
 * shared: copy makes a field-by-field copy of the same class without going through clone, so a
 * subclass may define clone through copy. asFlags gives the value as a flags enum, which only
 * BitFlags is; for any other value it is null.
 */
package app.array2;

import image.png.util.BitFlags;

public abstract class ElementFactory<T> implements Cloneable {

    /** A field-by-field copy of this value. */
    @SuppressWarnings("unchecked")
    public T copy() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public BitFlags asFlags() {
        return null;
    }
}
