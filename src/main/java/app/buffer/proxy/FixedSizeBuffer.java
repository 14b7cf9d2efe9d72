/*
 * A buffer that holds no items. It only carries the size its scope grants it, so that the memory
 * measured for an object counts against the scope's limit; a resize changes nothing else.
 */
package app.buffer.proxy;

import app.array2.GuidFormatter;
import app.cache.array.MemoryScope;

public final class FixedSizeBuffer extends SizedBuffer<Object>
{
    public FixedSizeBuffer(GuidFormatter allocator, MemoryScope source)
    {
        super(allocator, source);
    }

    @Override
    protected void onResize(long oldSize, long newSize)
    {
    }
}
