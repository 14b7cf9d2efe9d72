/*
 * Static helpers that move bytes and elements between plain Java arrays, ArrayAccessor wrappers
 * and ByteStream objects, and that allocate byte buffers when memory is short. Each routine first
 * checks whether an accessor is flat, meaning it exposes one backing array through getArray, or
 * not flat, in which case the work is handed to its getFlatArray object, usually by walking the
 * Segment pieces of a subView. copyBuffer is the central dispatcher, and the int and byte array
 * overloads and copyElements feed into it. readBytes and writeBytes apply the same flat or
 * segmented split to stream input and output. allocateBuffer and allocateBytes handle allocation
 * failure by falling back to another buffer type or by shrinking the request.
 */
package app.geometry;

import app.array.ArrayAccessor;
import app.array.ByteArray;
import app.array.IntArray;
import app.array.view.ByteArrayView;
import app.array2.Disposable;
import app.array2.MathOps;
import app.collections2.ObjectIterator;
import app.core.support.MemoryGuard;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.tree.segment.Segment;
import css.values.MethodMarker;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import java.lang.reflect.Array;
import java.util.Iterator;

public class FontFactory
{
    /**
     * Upper bound in bytes that allocateBytes checks when it is positive; a value of 0 or less
     * switches that check off.
     */
    private static int allocationLimit = 0;

    /**
     * Disposes the flat array behind a non-flat accessor; null and flat accessors are left
     * untouched.
     */
    public static void release(ArrayAccessor array)
    {
        if (array != null && !array.isFlat())
        {
            array.getFlatArray().dispose();
        }
    }

    @MethodMarker
    public static int getAllocationLimit()
    {
        return allocationLimit;
    }

    /**
     * Copies a rectangle out of a row-major src of srcWidth by srcHeight bytes into dst, packed at
     * the region's own width. dst must hold at least getWidth() times getHeight() bytes. The
     * result is either dst or, for an unforced whole-image region, src itself, so callers must use
     * the returned array.
     */
    public static byte[] copyRegion(byte[] src, int srcWidth, int srcHeight, byte[] dst, Rect2 region, boolean force)
    {
        int regionWidth, regionHeight, srcFlatStride;

        int regionRight = region.getRight();
        int regionX = region.getLeft();
        int regionTop = region.getTop();
        int regionHeightEnd = region.getBottom();

        regionWidth = region.getWidth();
        regionHeight = region.getHeight();

        // The region covers the whole image, so no cropping is needed.
        if (regionX == 0 && regionRight == srcWidth && regionTop == 0 && regionHeightEnd == srcHeight)
        {
            if (!force)
            {
                // Without force, the source array itself is returned and nothing is copied.
                return src;
            }
            System.arraycopy(src, 0, dst, 0, srcWidth * srcHeight);
        }
        else
        {
            // Flat index of the first byte in the region's top row.
            srcFlatStride = regionTop * srcWidth;

            boolean allColumnsSelected = (regionX == 0) && (regionRight == srcWidth);

            // When every column is kept, the selected rows are contiguous in src and one arraycopy
            // moves them all.
            if (allColumnsSelected)
            {
                // Full row copy
                System.arraycopy(src, srcFlatStride, dst, 0, regionWidth * regionHeight);
            }
            else
            {
                // Example: srcWidth 4, region left 1, right 3, top 1, bottom 3 gives srcOffset 5
                // and width 2, so src[5..6] goes to dst[0..1] and src[9..10] to dst[2..3].
                int srcOffset = srcFlatStride + regionX;
                for (int row = 0; row < regionHeight; row++)
                {
                    System.arraycopy(src, srcOffset + row * srcWidth, dst, row * regionWidth, regionWidth);
                }
            }
        }
        return dst;

    }

    /**
     * Returns a flat ByteArray of the given size. If the memory guard or the allocation raises
     * OutOfMemoryError, a ByteArrayView of the same size is returned instead.
     */
    public static ArrayAccessor<Byte> allocateBuffer(int size)
    {
        try
        {
            MemoryGuard.ensureFreeMemory(size, 0);
            return new ByteArray<Byte>(Array.newInstance(Byte.TYPE, size));
        }
        catch (OutOfMemoryError e)
        {
            return new ByteArrayView(size);
        }
    }

    /**
     * Copies count elements and rejects null buffers first. Two flat buffers use System.arraycopy,
     * which does its own bounds checks. Otherwise the first non-flat side performs the copy
     * through its flat array: copyTo when the source is not flat, copyFrom when only the
     * destination is not flat.
     */
    public static <T> void copyBuffer(ArrayAccessor<T> src, int srcOffset, ArrayAccessor<T> dst, int dstOffset, int count)
    {
        if (src == null)
        {
            throw new ArgumentNullException("sourceBuffer");
        }
        else if (dst == null)
        {
            throw new ArgumentNullException("destinationBuffer");
        }
        else
        {
            if (src.isFlat() && dst.isFlat())
            {
                System.arraycopy(src.getArray(), srcOffset, dst.getArray(), dstOffset, count);
            }
            else if (!src.isFlat())
            {
                src.getFlatArray().copyTo(srcOffset, dst, dstOffset, count);
            }
            else if (!dst.isFlat())
            {
                dst.getFlatArray().copyFrom(dstOffset, src, srcOffset, count);
            }
            else
            {
                checkRange(src, srcOffset, count);
                checkRange(dst, dstOffset, count);

                while (count-- > 0)
                {
                    dst.setObject(dstOffset++, src.getObject(srcOffset++));
                }
            }
        }
    }

    /**
     * Checks that [offset, offset + count) lies inside the buffer, and throws for a negative
     * offset, a negative count, or a range that runs past length().
     */
    private static <T> void checkRange(ArrayAccessor<T> buffer, int offset, int count)
    {
        if (offset < 0)
        {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
        }
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }
        if (offset + count > buffer.length())
        {
            throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
        }
    }

    /**
     * Wraps src in a ByteArray so that it goes through the same dispatch as any other accessor.
     */
    public static void copyFromByteArray(byte[] src, int srcOffset, ArrayAccessor<Byte> dst, int dstOffset, int count)
    {
        ByteArray<Byte> srcView = new ByteArray<>(src);
        copyBuffer(srcView, srcOffset, dst, dstOffset, count);
    }

    /**
     * Reads up to count bytes from input into arrayWrapper starting at offset and returns how many
     * were stored. A flat byte[] gets one bulk read, a non-flat accessor is read segment by
     * segment, and any other flat accessor is filled one byte at a time.
     */
    public static int readBytes(ByteStream input, ArrayAccessor<Byte> arrayWrapper, int offset, int count)
    {
        if (arrayWrapper.isFlat() && arrayWrapper.getArray() instanceof byte[])
        {
            return input.readBytes((byte[]) arrayWrapper.getArray(), offset, count);
        }
        else
        {
            int len;
            int total;
            ObjectIterator segments;
            boolean flag;
            int segLen;
            int count2;
            if (!arrayWrapper.isFlat())
            {
                total = 0;
                count2 = count;
                // The subView splits [offset, offset + count) into Segments, each backed by its
                // own byte array at segment.offset.
                segments = arrayWrapper.getFlatArray().subView(offset, count, false).iterator_2();

                try
                {
                    while (segments.hasNext())
                    {
                        Segment segment = (Segment)segments.next();
                        // Asks each segment for no more than the bytes still wanted, so the last
                        // segment is not over-read.
                        segLen = MathOps.minInt(segment.length, count2);
                        int done = 0;
                        while (done < segLen)
                        {
                            len = input.readBytes((byte[]) segment.getArray(), segment.offset + done, segLen - done);
                            if (len <= 0)
                            {
                                break;
                            }
                            done += len;
                        }
                        total += done;
                        count2 -= segLen;
                        if (count2 <= 0 || done < segLen)
                        {
                            break;
                        }
                    }
                }
                finally
                {
                    // The iterator is disposed in finally so that it is also released when a read
                    // throws.
                    if (TypeUtil.isInstance(segments, Disposable.class))
                    {
                        segments.dispose();
                    }
                }

                return total;
            }
            else
            {
                total = 0;
                // The loop runs exactly count times unless the stream ends. For count 3, the first
                // pass is allowed by count > 0, and count2 then steps 2, 1, 0, allowing two more
                // passes.
                count2 = count - 1;

                // Byte-by-byte read until count is reached or the stream ends
                for (flag = count > 0; flag; flag = count2-- > 0)
                {
                    segLen = input.readByte();
                    // readByte returns a negative value at end of stream, which ends the read
                    // early with a short total.
                    if (segLen < 0)
                    {
                        break;
                    }

                    arrayWrapper.setObject(offset, (byte)segLen);
                    ++total;
                    offset++;
                }

                return total;
            }
        }
    }

    /**
     * Wraps src in an IntArray and copies through copyBuffer.
     */
    public static void copyFromIntArray(int[] src, int srcOffset, ArrayAccessor<Integer> dst, int dstOffset, int count)
    {
        IntArray<Integer> srcView = new IntArray<>(src);
        copyBuffer(srcView, srcOffset, dst, dstOffset, count);
    }

    /**
     * Writes count elements of buffer, starting at offset, to output; a count of zero or less does
     * nothing.
     */
    public static <T> void writeBytes(ByteStream output, ArrayAccessor<T> buffer, int offset, int count)
    {
        if (count <= 0)
        {
            return;
        }
        if (buffer.isFlat() && (buffer.getArray()) instanceof byte[])
        {
            output.write((byte[]) buffer.getArray(), offset, count);
            return;
        }

        if (!buffer.isFlat())
        {
            // With true, the subView yields segments that are each written whole.
            ObjectIterator<Segment> subView = buffer.getFlatArray().subView(offset, count, true).iterator_2();
            try
            {
                while (subView.hasNext())
                {
                    Segment segment = subView.next();
                    output.write((byte[])segment.getArray(), segment.offset, segment.length);
                }
                return;
            }
            finally
            {
                if (TypeUtil.isInstance(subView, Disposable.class))
                {
                    subView.dispose();
                }
            }
        }

        // Fallback for flat accessors whose array is not byte[]. It walks the iterator from the
        // start, skips the first offset elements and writes the next count. For example, offset 2
        // and count 3 write elements 2, 3 and 4.
        checkRange(buffer, offset, count);
        Iterator<T> itr = buffer.iterator();
        try
        {
            while (itr.hasNext())
            {
                // Each element is unboxed as a Byte, so this path expects byte-valued accessors.
                byte value = (Byte) itr.next();
                if (offset > 0)
                {
                    offset--;
                    continue;
                }

                output.writeByte(value);
                if (--count == 0)
                    break;
            }
        }
        finally
        {
            if (TypeUtil.isInstance(itr, Disposable.class))
            {
                ((Disposable)itr).dispose();
            }
        }
    }

    /**
     * Copies the first count elements of src into the first count slots of dst.
     */
    public static <T> void copyElements(ArrayAccessor<T> src, ArrayAccessor<T> dst, int count)
    {
        copyBuffer(src, 0, dst, 0, count);
    }

    /**
     * Tries to allocate count bytes and, on failure, retries with ever smaller sizes. The returned
     * array can therefore be shorter than requested, and callers must check its length. Throws for
     * a count of zero or less.
     */
    @Deprecated
    public static byte[] allocateBytes(long count)
    {
        long targetLen = 0L;
        int maxValue = 2;

        byte[] buffer = null;
        if (count <= 0L)
        {
            throw new ArgumentOutOfRangeException("bytesCount", "Expected positive number of bytes.");
        }

        Runtime runtime = Runtime.getRuntime();
        // Estimated heap still available: room the heap may still grow by, plus what is free now.
        // Only three quarters of it is allowed for one request.
        long freeMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        long capacity = freeMemory * 3L / 4L;

        while (true)
        {
            if (buffer != null)
            {
                return buffer;
            }

            try
            {
                // Requests over the limit, the capacity or the largest int size are treated like a
                // real allocation failure, so they go through the same shrinking path.
                if ((allocationLimit > 0 && count > allocationLimit) || count > capacity || count > 2147483647)
                {
                    throw new OutOfMemoryError();
                }

                buffer = new byte[(int) count];
                return buffer;
            }
            catch (OutOfMemoryError e)
            {
                // Retry with a progressively smaller size
                targetLen = count / maxValue;
                // The divisor doubles on each failure. For 1000: the next tries are 500, 125
                // (500/4), 15 (125/8), then 1 (15/16 is 0, so it falls back to 1), and finally 0.
                if (count > 1 && targetLen == 0)
                {
                    count = 1;
                }
                else
                {
                    count = targetLen;
                }

                maxValue <<= 1;

                // Once the size has shrunk to zero, the last OutOfMemoryError is rethrown.
                if (count == 0)
                {
                    throw e;
                }
            }
        }
    }
}
