/*
 * Describes one slice of a backing array by offset and length, and keeps its own copy of the
 * layout rectangle so later changes to the caller's rectangle never reach the chunk.
 */
package app.buffer.proxy;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.lang.reflect.Array;

public class BufferChunk<T>
{
    public final Object array;
    public final int offset;
    public final int length;
    public final Rect2 layout;

    public BufferChunk(Object array, int offset, int length, Rect2 layout)
    {
        this.layout = new Rect2();
        this.array = array;
        this.offset = offset;
        this.length = length;

        layout.copyTo(this.layout);
    }

    public BufferChunk(Object array, Rect2 layout)
    {
        // Covers the whole array, its length read through reflection.
        this(array, 0, Array.getLength(array), layout);
    }

    public byte[] asBytes()
    {
        return (byte[]) array;
    }

    public int[] asInts()
    {
        return (int[]) array;
    }
}
