/*
 * Reads and writes the data of a record that carries an optional colour palette and ends with a
 * copy of its own size. The write and load methods share one layout after an 8-byte record header:
 * the entry count, the palette offset from the record start, four bytes per colour, and then the
 * total record size. getDataSize returns the same length that write emits after init.
 */
package emf.records;

import app.drawing.records.BaseRecord;
import app.errors.MappingException;
import app.colormap.ByteCodec;

import java.awt.Color;
import java.io.IOException;

public final class EofRecord extends BaseRecord
{
    private Color[] palette;

    @Override
    public final int write(final byte[] buf, final int init)
    {
        int offset = init;
        // This is the start of the record, eight bytes before the data; the palette offset and the
        // closing size are both counted from here.
        final int position = init-8;
        final int cn = palette == null ? 0 : palette.length;
        ByteCodec.writeInt(buf, offset, cn);
        offset += 4;
        // The palette begins right after the two ints, so off is 16 whenever there are entries and
        // 0 when there are none.
        final int off = cn > 0 ? offset-position+4 : 0;
        ByteCodec.writeInt(buf, offset, off);
        offset += 4;
        for( int i = 0; i < cn; i++ )
        {
            ByteCodec.writeColor(buf, offset, palette[i]);
            offset += 4;
        }
        // This is the total record size including this int; with no palette, offset is init+8
        // here, which gives 20.
        ByteCodec.writeInt(buf, offset, offset-position+4);
        return offset+4;
    }

    @Override
    public final void load(final byte[] buf, final int init, final int size) throws MappingException, IOException
    {
        int offset = init+size-4;
        // The last int of the data holds the whole record size; a zero there skips all parsing and
        // leaves palette unchanged.
        int s = ByteCodec.readInt(buf, offset);
        if( s != 0 )
        {
            // The stored size counts the 8-byte header but size does not, so a 12-byte body stores
            // 20.
            s -= 8;
            if( s != size ) throw new IOException("Error in EMREOF record");

            offset = init;
            final int np = ByteCodec.readInt(buf, offset);
            offset += 4;
            int pp = ByteCodec.readInt(buf, offset)+init-8;
            offset += 4;
            if( np > 0 )
            {
                // The palette must lie after the two leading ints and end before the trailing size
                // int.
                if( pp < offset || pp+(np<<2) > init+size-4 )
                {
                    throw new IOException("Error reading palette");
                }
                palette = new Color[np];
                for( int i = 0; i < np; i++ )
                {
                    palette[i] = ByteCodec.readColor(buf, pp);
                    pp += 4;
                }
            }
        }
    }

    @Override
    protected final int getDataSize()
    {
        int size = palette == null ? 0 : palette.length;
        size += 3; /* nPalEntries, offPalEntries,nSizeLast */
        // For example, two colours give (2+3)*4 = 20 bytes, which matches what write emits after
        // init.
        return size << 2;
    }

    /**
     * returns the type of the record
     */
    @Override
    public final int getType()
    {
        return 14;
    }
}
