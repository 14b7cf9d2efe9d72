/*
 * Measures and copies the contents of ObjectArray-wrapped primitive arrays in bytes rather than
 * elements. copy validates its arguments and looks up each backing array's TypeKind and element
 * size. Aligned ranges of the same type go to copyRange and System.arraycopy; all others are
 * copied one byte at a time through buffer views built by TypeKind.wrap. Offsets and lengths are
 * always byte counts.
 */
package app.array2;

import app.numparse.TypeKind;
import java.nio.Buffer;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

/**
 * Byte-level length and copy helpers for arrays of primitives.
 */
public class PrimitiveArrays {

    /**
     * Both ranges are checked first, then byte offsets and length are divided by stride to get
     * element indices; for example stride 4, srcOffset 8 and length 12 copy three elements
     * starting at index 2. Callers pass values that are multiples of stride.
     */
    private static void copyRange(
        final Object src, int srcOffset, final Object dest, int destOffset, 
            final int length, final int stride) {

        TypeKind.checkBounds(src, srcOffset, length, stride);
        TypeKind.checkBounds(dest, destOffset, length, stride);

        System.arraycopy(src, srcOffset / stride, dest, destOffset / stride, length / stride);
    }

    /**
     * The result is the wrapper's length times the byte size of the innermost component type; a
     * null array throws ArgumentNullException and a non-primitive element type throws
     * ArgumentException.
     */
    public static int byteLength(final ObjectArray array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        // Unwrap nested array types down to the element type.
        Class<?> type = ObjectArray.getArray(array).getClass();
        while (type.isArray()) {
            type = type.getComponentType();
        }

        // Non-primitive element types have no byte length.
        var kind = TypeKind.kindOf(type);
        
        // A -1 marks an Object element kind so that the check below rejects it.
        final int bytes = ((kind == TypeKind.CharStringTree.Object) ? -1 : (array.getLength() * TypeKind.sizeOf(kind)));

        if (bytes < 0) {
            throw new ArgumentException("Object must be an array of primitives.");
        }

        return bytes;
    }

    public static void copy(
        final ObjectArray src, final int srcOffset, final ObjectArray dest, final int destOffset, final int length) {

        if (src == null) {
            throw new ArgumentNullException("src");
        }
        if (dest == null) {
            throw new ArgumentNullException("dst");
        }
        if (srcOffset < 0) {
            throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
        }
        if (destOffset < 0) {
            throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        // Zero length returns before any type lookup, so an empty copy succeeds whatever the
        // element kinds are.
        if (length == 0) {
            return;
        }

        final Object sarray = ObjectArray.getArray(src);
        final Object darray = ObjectArray.getArray(dest);

        // Source and destination types.
        final TypeKind.CharStringTree ctype1 = TypeKind.kindOf(TypeKind.typeOf(sarray));
        final TypeKind.CharStringTree ctype2 = TypeKind.kindOf(TypeKind.typeOf(darray));
        
        final int ssize = TypeKind.sizeOf(ctype1);
        final int dsize = TypeKind.sizeOf(ctype2);

        // Same element type with byte elements or element-aligned ranges: copy the arrays directly.
        if (ctype1.equals(ctype2) && (ctype1.equals(TypeKind.CharStringTree.ByteObject) || ctype1.equals(TypeKind.CharStringTree.BytePrimitive)
                        || ((srcOffset % ssize == 0) && (destOffset % dsize == 0) && (length % ssize == 0) && (length % dsize == 0)))) {
            // Reached when both arrays share an element type and either hold bytes or have offsets
            // and a length that are multiples of the element size, so whole elements can be moved.
            PrimitiveArrays.copyRange(sarray, srcOffset, darray, destOffset, length, ssize);
            return;
        }

        // Otherwise copy byte by byte through byte-buffer views of both arrays.
        var strt1 = TypeKind.wrap(sarray, srcOffset, length, ctype1, ssize);
        var strt2 = TypeKind.wrap(darray, destOffset, length, ctype2, dsize);

        var src1 = strt1.getBuffer();
        var src2 = strt2.getBuffer();

        ((Buffer) src2).position(destOffset - strt2.getOffset());
        ((Buffer) src1).position(srcOffset - strt1.getOffset());

        // Each buffer is positioned at the requested byte offset relative to its view's own
        // starting offset, and every get and put advances by one, so the loop moves exactly length
        // bytes.
        for (int i = 0; i < length; i++) {
            src2.put(src1.get());
        }

        strt2.release();
    }
}
