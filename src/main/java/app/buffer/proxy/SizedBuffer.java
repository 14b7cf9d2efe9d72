/*
 * Tracks a size for a disposable buffer and calls the subclass's onResize after each change; the
 * handle is registered with the allocator when constructed and released through the source just
 * before disposal.
 */
package app.buffer.proxy;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import app.array2.GuidFormatter;
import app.cache.array.MemoryScope;

public abstract class SizedBuffer<T> extends DisposableResource
{
    private long size;
    private final GuidFormatter handle = new GuidFormatter();
    private final MemoryScope source;

    protected SizedBuffer(GuidFormatter allocator, MemoryScope source)
    {
        allocator.register(handle);
        this.source = source;
    }

    public final long getSize()
    {
        checkNotDisposed();
        return size;
    }

    @Override
    protected final void beforeDispose()
    {
        super.beforeDispose();

        source.releaseBuffer(handle);
    }

    public final GuidFormatter getHandle()
    {
        return handle;
    }

    protected abstract void onResize(long oldSize, long newSize);

    public final void setSize(long size)
    {
        checkNotDisposed();

        // The field is updated before onResize runs, so getSize inside the hook already returns
        // the new value.
        long oldSize = this.size;
        this.size = size;

        onResize(oldSize, size);
    }
}
