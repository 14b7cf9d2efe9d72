/*
 * Filter code 8 (DCTDecode): the data stays as it is, since JPEG images are embedded and read in
 * their encoded form. apply copies the input entry, from its start, into the output entry.
 */
package pdf.filter;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import lib.pdf.core.engine.filters.Filter2;

public final class PassThroughFilter implements Filter2
{

    @Override
    public final int getInnerException()
    {
        return 8;
    }

    @Override
    public final void apply(AsyncStream input, AsyncStream output, int option, Object... args)
    {
        input.seek(0L, 0);
        output.seek(0L, 0);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer, 0, buffer.length)) > 0)
        {
            output.write(buffer, 0, read);
        }
    }
}
