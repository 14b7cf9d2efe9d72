/*
 * Restricts a glyph table to the glyphs of a subset. Lookups answer only for glyph indexes that
 * the subset's cache contains, and extraction copies just those glyphs' bytes out of the font. The
 * subset is supplied through setSource rather than the constructor, so it must be set before
 * glyphAt or extractData is used. Each glyph's byte range comes from two consecutive loca offsets,
 * index and index + 1, read as unsigned 32-bit values.
 */
package font.table;

import app.arrays.MathUtils;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

/**
 * Glyph table that holds only the glyphs of a subset.
 */
public class SubsetGlyphTable extends GlyphSubrEncoder
{
    /** The subset whose glyphs this table holds. */
    private CachingWrapper source3;

    /**
     * Initializes a subset table.<br/>
     * 
     * @param source the table whose data the subset table is based on.<br/>
     */
    SubsetGlyphTable(GlyphSubrEncoder source)
    {
        super(source.getSource(), 0, 0, 0);
    }

    /**
     * Returns the glyph at the given index if it belongs to the subset. 
     * 
     * @param index The index of the glyph to return.
     * @return The glyph, or null if it is not in the subset.
     */
    @Override
    public GlyphSet glyphAt(int index)
    {
        // Glyphs outside the subset return null even when the underlying table has them.
        if (source3.getCache().hasKey(index))
            return getHeader().getGlyfTable().glyphAt(index);
        return null;
    }
    
    /**
     * Copies the data of the glyphs in the subset from the font.<br/>
     * 
     * @param data Output array passed on with the copied data.<br/>
     * @param fontLength Receives the total length of the subset glyph data.<br/>
     * @param metrics Output array passed on with the copied data.<br/>
     */
    @Override
    final void extractData(byte[][] data, long[] fontLength, long[] metrics) 
    {
        // This local reader shadows the field of the same name; the subset itself is reached
        // through this.source3.
        FontDataReader source3 = new FontDataReader(getSource().getSomething());
        try
        {
            fontLength[0] = 0;
            for (int i : this.source3.getCache().getKeys())
            {
                long start1 = getHeader().getLocaTable().getOffsets().
                    get(i) & 0xFFFFFFFFL;
                long end1 = getHeader().getLocaTable().getOffsets().
                    get(i + 1) & 0xFFFFFFFFL;
                // Each glyph adds the distance between its two loca offsets; for example, offsets
                // 100 and 140 add 40. The running total and each distance are masked to their low
                // 32 bits.
                fontLength[0] = (fontLength[0] & 0xFFFFFFFFL) + 
                    (0xFFFFFFFFL & MathUtils.absLong(end1 - start1));
            }
            ByteArrayBuffer b = new ByteArrayBuffer();
            try
            {
                BinaryWriter w = new BinaryWriter(b, true);
                try
                {
                    byte[] result1 = new byte[256];
                    // Walking every loca index in ascending order writes the subset's glyphs in
                    // glyph-index order, whatever order the cache keys come in.
                    for (int index = 0; index < 
                        getHeader().getLocaTable().getOffsets().size(); index++) 
                    {
                        if (this.source3.getCache().hasKey(index)) 
                        {
                            long start1 = getHeader().getLocaTable().getOffsets().
                                get(index) & 0xFFFFFFFFL;
                            long end1 = getHeader().getLocaTable().
                                getOffsets().get(index + 1) & 0xFFFFFFFFL;
                            // The full glyf table's offset is added to the glyph's loca offset to
                            // get the position to seek to in the source.
                            source3.seek(((getHeader().getGlyfTable().getOffset() & 
                                0xFFFFFFFFL) + (start1 & 0xFFFFFFFFL)));
                            int numBytes = (int)(MathUtils.absLong(end1 - 
                                (start1 & 0xFFFFFFFFL)));
                            // The copy buffer starts at 256 bytes and only grows, so one array is
                            // reused for all glyphs.
                            if (result1.length < numBytes)
                                result1 = new byte[numBytes];
                            source3.readBytesInto(numBytes, result1, 0);
                            w.writeBytesCount(result1, numBytes);
                        }
                    }
                    LazyFontData.copyFontData(w, b, data, 
                        fontLength, metrics);
                }
                finally
                {
                    w.dispose();
                }
            }
            finally
            {
                b.dispose();
            }
        }
        finally
        {
            // The nested finally blocks dispose the writer, then the byte buffer, then the reader,
            // and each runs even if an inner step throws.
            source3.dispose();
        }
    }
    
    /**
     * Sets the subset whose glyphs this table holds. <br/>
     * @param value the subset.<br/>
     */
    final void setSource(CachingWrapper value)
    {
        source3 = value;
    }
}
