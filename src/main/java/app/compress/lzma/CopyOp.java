/*
 * Filter that holds a size, reported through getInnerException, and applies itself by handing both
 * streams to ByteCharHelper.blue; the int argument and the extra objects are ignored.
 */
package app.compress.lzma;

import lib.pdf.core.engine.filters.Filter2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.bitstream.ByteCharHelper;

public final class CopyOp implements Filter2 {

    private int size;

    public CopyOp(final int size) {
        this.size = 0;
        this.size = size;
    }

    @Override
    public final int getInnerException() {
        return this.size;
    }

    @Override
    public final void apply(final AsyncStream b, final AsyncStream asyncStream, final int n, final Object... array) {
        ByteCharHelper.blue(b, asyncStream);
    }
}
