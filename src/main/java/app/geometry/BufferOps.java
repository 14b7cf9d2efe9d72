/*
 * The buffer helpers of FontFactory under the name the tile, PNG and GIF codecs call them by.
 * copyRange and copyBytes are the element copy of copyBuffer: count elements from src at
 * srcOffset to dst at dstOffset, flat or segmented.
 */
package app.geometry;

import app.array.ArrayAccessor;

public class BufferOps extends FontFactory
{
    public static <T> void copyRange(ArrayAccessor<T> src, int srcOffset, ArrayAccessor<T> dst, int dstOffset, int count)
    {
        copyBuffer(src, srcOffset, dst, dstOffset, count);
    }

    public static <T> void copyBytes(ArrayAccessor<T> src, int srcOffset, ArrayAccessor<T> dst, int dstOffset, int count)
    {
        copyBuffer(src, srcOffset, dst, dstOffset, count);
    }
}
