/*
 * Copies an input entry, from its start, byte by byte into an output entry through a BitReader
 * until the reader returns -1.
 */
package pdf.filter;

import app.pdf.core.engine.util.arrays.fileio.DecodeEntry;
import lib.pdf.core.engine.filters.Filter2;
import app.pdf.core.engine.bits.BitReader;

public final class PassThroughFilter implements Filter2
{

    @Override
    public final int getInnerException()
    {
        return 8;
    }

    @Override
    public final void apply(DecodeEntry input, DecodeEntry output, int option, Object... args)
    {
        // Rewinding both entries makes the copy start at offset zero whatever was read before.
        input.seek(0L, 0);
        output.seek(0L, 0);
        BitReader reader = new BitReader(input);
        reader.getDouble();
        int b;
        // the terminating -1 is written as well
        do
        {
            output.writeByte((byte)(b = reader.readByte()));
        } while(b != -1);
    }
}
