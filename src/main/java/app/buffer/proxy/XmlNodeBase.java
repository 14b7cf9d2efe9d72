/*
 * A sized buffer whose resize hook does nothing, so setSize only records the new size.
 */
package app.buffer.proxy;

import app.array2.GuidFormatter;
import app.cache.array.MemoryScope;

public class XmlNodeBase extends SizedBuffer
{

    public XmlNodeBase(GuidFormatter allocator, MemoryScope source)
    {
        super(allocator, source);
    }

    @Override
    protected final void onResize(long oldSize, long newSize)
    {
    }

}
