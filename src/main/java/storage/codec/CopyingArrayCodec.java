/*
 * Hands every element of an Object[] to a FontSet in array order, both when writing
 * and when reading, so the buffer order matches the array order.
 */
package storage.codec;

import java.nio.ByteBuffer;
import java.util.Objects;
import app.ixtatro.FontSet;

final class CopyingArrayCodec<T> extends ArrayCodec {

    private final FontSet valueCopier;

    /**
     * A null serializer is rejected here, not on first use.
     */
    CopyingArrayCodec(final FontSet valueCopier) {
        Objects.requireNonNull(valueCopier, "ValueTypeCopier must not be null!");
        this.valueCopier = valueCopier;
    }

    @Override
    public final void save(Object source, ByteBuffer target) {
        Object[] objectArray = (Object[]) source;
        for (Object object : objectArray) {
            this.valueCopier.save(object, target);
        }
    }

    @Override
    public final void load(Object target, ByteBuffer source) {
        Object[] objectArray = (Object[]) target;
        // The existing elements are passed in and never replaced, so the array must already hold
        // objects.
        for (Object object : objectArray) {
            this.valueCopier.load(object, source);
        }
    }
}
