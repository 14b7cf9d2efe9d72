/*
 * Reads and writes single values and byte runs in the array behind a TimeSpan's slice. Each public
 * accessor rejects a null buffer or slice and adds the slice's own offset to the caller's offset.
 * It then passes a one-element or caller-supplied array to writeMemory or readMemory. Those two
 * wrap both sides as ObjectArray, reject a zero buffer or a slice that is not an ArrayView, run
 * range checks, and hand the copy to PrimitiveArrays.copy.
 */
package app.memory;

import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import app.array2.TimeSpan;
import buffer.view.ArrayView;
import buffer.view.BufferSlice;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.AccessViolationException;
import psd.error.NotSupportedException;

public class BufferUtil
{
    public static void putByte(TimeSpan buffer, int offset, byte value)
    {
        if(buffer==null || buffer.getValue()==null) throw new ArgumentNullException();
        // The caller's offset is relative to the slice, so with a slice offset of 16 and offset 3
        // the byte goes to position 19 of the backing data.
        writeMemory(new byte[]{value}, sizeOf(byte.class), 0, buffer, buffer.getValue().getOffset() + offset, 1);
    }

    public static byte getByte(TimeSpan buffer, int offset)
    {
        if(buffer==null || buffer.getValue()==null) throw new ArgumentNullException();
        byte[] dst=new byte[1];
        readMemory(buffer, buffer.getValue().getOffset() + offset, dst, 1, 0, 1);
        return dst[0];
    }

    /**
     * Returns the width in bytes used to scale offsets and lengths. Each primitive and its boxed
     * form share a size, TimeSpan counts as 8, and any other class throws NotSupportedException.
     */
    public static int sizeOf(Class<?> t)
    {
        if(t==TimeSpan.class || t==long.class || t==Long.class) return 8;
        if(t==int.class || t==Integer.class) return 4;
        if(t==short.class || t==Short.class) return 2;
        if(t==byte.class || t==Byte.class) return 1;
        if(t==char.class || t==Character.class) return 2;
        if(t==boolean.class || t==Boolean.class) return 1;
        if(t==float.class || t==Float.class) return 4;
        if(t==double.class || t==Double.class) return 8;
        throw new NotSupportedException(t + " type is not supported");
    }

    public static void putInt(TimeSpan buffer, int offset, int value)
    {
        if(buffer==null || buffer.getValue()==null) throw new ArgumentNullException();
        // The int is wrapped in a one-element array, so the shared write path copies 1 times 4
        // bytes; with slice offset 8 and offset 4 it targets position 12.
        writeMemory(new int[]{value}, sizeOf(int.class), 0, buffer, buffer.getValue().getOffset() + offset, 1);
    }

    public static void writeBytes(byte[] src, int srcOffset, TimeSpan buffer, int count)
    {
        if(buffer==null || buffer.getValue()==null) throw new ArgumentNullException();
        // Writing always starts at the slice's own offset, while srcOffset picks where in src the
        // count bytes begin.
        writeMemory(src, sizeOf(byte.class), srcOffset, buffer, buffer.getValue().getOffset(), count);
    }

    public static int getInt(TimeSpan buffer, int offset)
    {
        if(buffer==null || buffer.getValue()==null) throw new ArgumentNullException();
        int[] dst=new int[1];
        readMemory(buffer, buffer.getValue().getOffset() + offset, dst, sizeOf(int.class), 0, 1);
        return dst[0];
    }

    /**
     * Copies count elements of src into the buffer's backing data; srcOffset counts elements of
     * src, while dstOffset is used unchanged as a position in the destination.
     */
    private static void writeMemory(Object src, int elementSize, int srcOffset, TimeSpan buffer, int dstOffset, int count)
    {
        if(buffer==null || buffer.isZero()) throw new ArgumentNullException("Destination cannot be null");
        if(src==null) throw new ArgumentNullException("Source cannot be null");
        BufferSlice dst = buffer.getValue();
        if(!(dst instanceof ArrayView)) throw new ArgumentException("invalid type of destination", "destination");
        ArrayView dst_f=(ArrayView)dst;

        ObjectArray srcArray = ObjectArray.wrapVector(src);
        ObjectArray dstArray = ObjectArray.wrapVector(dst.getData());

        // Range check
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        if (srcOffset < 0)
        {
            throw new ArgumentOutOfRangeException("sourceStartIndex", "Non-negative number required.");
        }

        // Written as a subtraction so that offset plus count is never formed; with a source of
        // length 4 and count 1, a srcOffset of up to 3 passes.
        if (srcOffset > srcArray.getLength() - count)
        {
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        }

        if (dstOffset > dstArray.getLength() - count)
        {
            throw new AccessViolationException("Source array was not long enough");
        }

        // Check that the slice offset stays within the buffer's range.
        if (dst.getOffset() > (dstArray.getLength() - count) * dst_f.elementSize())
        {
            // Reached when the slice start exceeds the remaining room scaled by the view's
            // elementSize; for example, data length 10, count 4 and elementSize 1 accept offsets
            // up to 6 and reject 7.
            throw new ArgumentOutOfRangeException("Destination array was not long enough");
        }

        // Only the source offset and the length are scaled by elementSize, so writing one int from
        // srcOffset 0 gives source position 0 and length 4.
        int srcOffsetWithinType = srcOffset * elementSize;
        int dstOffsetWithinType = dstOffset;
        int lengthWithinType = count * elementSize;

        try
        {
            PrimitiveArrays.copy(srcArray, srcOffsetWithinType, dstArray, dstOffsetWithinType, lengthWithinType);
        }
        catch (ArgumentException ex)
        {
            // Any ArgumentException from the copy is rethrown as AccessViolationException, so callers see
            // one failure type for an inaccessible address.
            throw new AccessViolationException("Cannot write. Address inaccessible");
        }
    }

    /**
     * Mirrors writeMemory with the roles swapped: the buffer is the source, srcOffset is used
     * unchanged, and dstOffset counts elements of dst.
     */
    private static void readMemory(TimeSpan buffer, int srcOffset, Object dst, int elementSize, int dstOffset, int count)
    {
        if(buffer==null || buffer.isZero()) throw new ArgumentNullException("Destination cannot be null");
        if(dst==null) throw new ArgumentNullException("Source cannot be null");
        BufferSlice src = buffer.getValue();
        if(!(src instanceof ArrayView)) throw new ArgumentException("invalid type of source", "source");
        ArrayView src_f=(ArrayView)src;
        ObjectArray srcArray = ObjectArray.wrapVector(src.getData());
        ObjectArray dstArray = ObjectArray.wrapVector(dst);

        // Range check
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        if (srcOffset > srcArray.getLength() - count)
        {
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        }

        if (dstOffset < 0)
        {
            throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
        }

        if (dstOffset > dstArray.getLength() - count)
        {
            throw new ArgumentOutOfRangeException("Destination array was not long enough");
        }


        // Check that the slice offset stays within the buffer's range.
        if (src.getOffset() > (srcArray.getLength() - count) * src_f.elementSize())
        {
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        }

        int srcOffsetWithinType = srcOffset;
        // Here the destination offset is scaled, so reading into slot 2 of an int array starts at
        // position 8 of dst.
        int destinationOffsetWithinType = dstOffset * elementSize;
        int lengthWithinType = count * elementSize;

        try
        {
            PrimitiveArrays.copy(srcArray, srcOffsetWithinType, dstArray, destinationOffsetWithinType, lengthWithinType);
        }
        catch (ArgumentException ex)
        {
            throw new AccessViolationException("Cannot read. Address inaccessible");
        }
    }

    public static void readBytes(TimeSpan src, byte[] result, int srcOffset, int count)
    {
        if(src==null || src.getValue()==null) throw new ArgumentNullException();
        // Reading always begins at the slice's own offset, and this method's srcOffset parameter
        // becomes the starting index in result.
        readMemory(src, src.getValue().getOffset(), result, sizeOf(byte.class), srcOffset, count);
    }
}
