/*
 * Copies elements out of the array held by an Identifier's TypedArrayKey into a destination array after
 * checking nulls, the source type and both index ranges, then delegates the copy to BufferHelper.
 * An OutOfRangeException raised during the copy itself is rethrown as AccessViolationException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.exception;

import app.cache.key.TypedArrayKey;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.BufferHelper;
import psd.error.AccessViolationException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.Identifier;
import app.arrays.SystemArray;

public class BufferCopier {

    /**
     * Starts at the source's own offset with element size 1; the third argument is the destination
     * index and the fourth is the element count.
     */
    public static void copy(final Identifier source, final byte[] destination, int sta, int idx) {
        if (source == null || source.getValue() == null)
            throw new NullArgumentException();
        BufferCopier.copyChecked(source, source.getValue().getOffset(), destination, 1, sta, idx);
    }

    private static void copyChecked(final Identifier source, int srcJag, Object dst, int elementSize, int destinationIndex, int length) {
        if (source == null || source.isEmpty())
            throw new NullArgumentException("Destination cannot be null");
        if (dst == null)
            throw new NullArgumentException("Source cannot be null");

        final var aby = source.getValue();
        if (!(aby instanceof TypedArrayKey))
            throw new OutOfRangeException("invalid type of source", "source");

        final var sour = (TypedArrayKey) aby;
        final SystemArray src = SystemArray.wrapVector(aby.getValue());
        final SystemArray dest = SystemArray.wrapVector(dst);

        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        // Subtracting length from the total keeps this check from overflowing; with 10 source
        // elements and length 4, any start above 6 is rejected.
        if (srcJag > (src.getTotalLength() - length))
            throw new ArgumentOutOfRangeException("Source array was not long enough");

        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
        if (destinationIndex > (dest.getTotalLength() - length))
            throw new ArgumentOutOfRangeException("Destination array was not long enough");

        // A second source bound: the key's offset must not exceed the elements left after length,
        // multiplied by that key's elementSize.
        if (aby.getOffset() > (src.getTotalLength() - length) * sour.elementSize())
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        try {
            // Scaling comes only after the checks, which all work in element units; with the
            // element size of 1 passed by copy it changes nothing.
            destinationIndex *= elementSize;
            length *= elementSize;
            BufferHelper.copy(src, srcJag, dest, destinationIndex, length);
        } catch (OutOfRangeException oaoob) {
            throw new AccessViolationException("Cannot read. Address inaccessible");
        }
    }
}
