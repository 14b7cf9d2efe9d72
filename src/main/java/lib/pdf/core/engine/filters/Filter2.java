/*
 * Decoder contract: apply reads one stream and writes transformed bytes to another.
 */
package lib.pdf.core.engine.filters;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public interface Filter2
{
    int getInnerException();
    
    void apply(AsyncStream read, AsyncStream write, int compressionLevel, Object... params);
}
