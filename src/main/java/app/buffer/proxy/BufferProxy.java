/*
 * Holds a typed element store that is either a flat in-memory array or a view built from a codec
 * configuration, and switches form whenever the inherited setSize calls onResize. A size of zero
 * or less asks for the flat form, a positive size for the view form, and contents are copied
 * across on each switch. Element access, iteration and array views delegate to the current store,
 * which stays null until the first setSize.
 */
package app.buffer.proxy;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.array.ArrayAccessor;
import app.array.FlatArray;
import app.array.view.ArrayBase;
import app.array.view.ObjectArrayView;
import app.array2.GuidFormatter;
import app.array2.ObjectUtil;
import app.cache.array.MemoryScope;
import app.codec.pages.PageIterator;
import app.collections2.IterableCollection;
import app.core.support.ClassIdUtil;
import app.core.support.TypeRegistry;
import app.geometry.BufferOps;
import jp2.codec.registry.CodecConfig;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NullReferenceException;

import java.util.Iterator;

public class BufferProxy<T> extends SizedBuffer<T> implements ArrayAccessor<T>
{
    private Class<T> type;
    /**
     * Fixed at construction; every store is created with this many elements, whatever size setSize
     * passes.
     */
    private int count;
    private ArrayAccessor<T> buffer;
    private final Rect2 rect = new Rect2();
    /**
     * Lets an OutOfMemoryError in the flat path fall back to the view form instead of propagating.
     */
    private boolean oomFallback;
    private final T fillValue;

    public BufferProxy(Class<T> type, GuidFormatter allocator, MemoryScope source, int count, boolean oomFallback, T fillValue)
    {
        this(type, allocator, source, oomFallback, fillValue);
        this.type = type;
        this.count = count;
    }

    public BufferProxy(Class<T> type, GuidFormatter allocator, MemoryScope source, Rect2 rect, boolean oomFallback, T fillValue)
    {
        this(type, allocator, source, oomFallback, fillValue);
        // Normalizes the caller's rectangle in place, then takes its area: a 10 by 20 layout gives
        // count 200.
        rect.normalize();
        count = rect.getWidth() * rect.getHeight();
        rect.copyTo(this.rect);
    }

    private BufferProxy(Class<T> type, GuidFormatter allocator, MemoryScope source, boolean oomFallback, T fillValue)
    {
        super(allocator, source);
        this.type = type;
        this.oomFallback = oomFallback;
        this.fillValue = fillValue;
    }

    private CodecConfig createBuffer(Class<T> type, long size)
    {
        final CodecConfig codecConfig = CodecConfig.createDefault();
        codecConfig.setName(Alignment.createDefault());
        codecConfig.setTimeout(size);

        if (rect.getWidth() > 0 && rect.getHeight() > 0)
        {
            // maxCount is how many elements of the size ClassIdUtil.idOf gives for type fit in the
            // default buffer size.
            int chunkSize = ClassIdUtil.idOf(type);
            int maxCount = codecConfig.getBufferSize() / chunkSize;

            // With buffer size 4096 and chunkSize 4, maxCount is 1024; 300 elements get 1200,
            // while 5000 elements on a layout 100 wide round down to 10 rows, which gives 4000.
            if (count < maxCount)
                codecConfig.setBufferSize(count * chunkSize);
            else
                // keep the buffer aligned to whole rows of the layout
                codecConfig.setBufferSize(maxCount / rect.getWidth() * rect.getWidth() * chunkSize);
        }

        return codecConfig;
    }

    @Override
    public boolean isFlat()
    {
        return buffer != null && buffer.isFlat();
    }

    @Override
    public Object getArray()
    {
        return buffer.getArray();
    }

    @Override
    public ArrayBase getFlatArray()
    {
        return buffer.getFlatArray();
    }

    public final IterableCollection<BufferChunk<T>> viewAll(boolean readOnly)
    {
        return createView(0, count, readOnly, true);
    }

    public final ArrayAccessor<T> getBuffer()
    {
        return buffer;
    }

    /**
     * The range must lie within the store's length, and a missing store is reported before any
     * range error.
     */
    public final IterableCollection<BufferChunk<T>> createView(int offset, int count, boolean readOnly, boolean lazyIndex)
    {
        if (buffer == null)
            throw new NullReferenceException("Internal buffer is empty");

        if (offset < 0)
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");

        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");

        if (offset + count > buffer.length())
            throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");

        return new PageIterator<T>(type, buffer, rect, offset, count, readOnly, lazyIndex);
    }

    @Override
    public final Iterator<T> iterator()
    {
        return buffer.iterator();
    }

    @Override
    protected final void onResize(long oldSize, long newSize)
    {
        if (newSize <= 0)
        {
            if (buffer == null || !buffer.isFlat())
            {
                try
                {
                    // A new array is only filled when fillValue differs from TypeRegistry's cached
                    // instance for type.
                    FlatArray newBuffer = FlatArray.createArray(type, count);
                    if (buffer != null)
                    {
                        BufferOps.copyElements(buffer, newBuffer, count);
                        BufferOps.release(buffer);
                    }
                    else if (!ObjectUtil.equalsSafe(fillValue, TypeRegistry.getCachedInstance(type)))
                        for (int i = 0; i < count; i++)
                            newBuffer.setObject(i, fillValue);
                    buffer = newBuffer;
                }
                catch (OutOfMemoryError e)
                {
                    // An existing store gets offset Long.MAX_VALUE, otherwise a view is built with
                    // that size; either way the store is flagged.
                    if (oomFallback)
                    {
                        if (buffer != null)
                            ((ArrayBase) buffer).setOffset(Long.MAX_VALUE);
                        else
                            buffer = new ObjectArrayView<T>(type, count, fillValue, createBuffer(type, Long.MAX_VALUE));

                        ((ArrayBase) buffer).setFlag(true);
                    }
                    else
                        throw e;
                }
            }
        }
        else if (newSize != oldSize)
        {
            // A flat store is copied into a new view configured for newSize.
            if (buffer != null && buffer.isFlat())
            {
                ObjectArrayView<T> newBuffer = new ObjectArrayView<T>(type, count, fillValue, createBuffer(type, newSize));
                BufferOps.copyElements(buffer, newBuffer, count);
                buffer = newBuffer;
            }
            else
            {
                // An existing view is reconfigured in place and its flag cleared.
                if (buffer != null)
                {
                    ArrayBase lockedArray = (ArrayBase) buffer;
                    lockedArray.setOffset(newSize);
                    lockedArray.setFlag(false);
                }
                else
                {
                    buffer = new ObjectArrayView<T>(type, count, fillValue, createBuffer(type, newSize));
                }
            }
        }

        // Set after every resize, so from the second setSize on, the flat path always falls back
        // on OutOfMemoryError.
        oomFallback = true;
    }

    @Override
    public final T getObject(int index)
    {
        return buffer.getObject(index);
    }

    @Override
    public final int length()
    {
        return buffer.length();
    }

    @Override
    public final void setObject(int index, Object value)
    {
        buffer.setObject(index, (T) value);
    }

    @Override
    protected final void releaseResources()
    {
        // Release comes before the base cleanup; afterwards isFlat reports false.
        BufferOps.release(buffer);
        buffer = null;

        super.releaseResources();
    }

    public Rect2 getLayout()
    {
        // Returns the live rectangle, so changes made by the caller affect later buffers and
        // views.
        return rect;
    }
}
