/*
 * Wraps one decoder chosen by FilterChain.create from a numeric code and forwards both Filter2
 * calls to it. An unlisted code therefore yields a CopyOp rather than an error.
 */
package lib.pdf.core.engine.filters;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public final class SingleFilter
        implements Filter2
{
    private Filter2 inner;

    public SingleFilter(int type)
    {
        inner= FilterChain.create(type);
    }

    @Override
    public final int getInnerException()
    {
        return inner.getInnerException();
    }

    @Override
    public final void apply(AsyncStream read, AsyncStream write, int compressionLevel, Object... params)
    {
        inner.apply(read, write, compressionLevel, params);
    }
}
