/*
 * Reads a fixed-layout header of scalar fields from the font stream, exposes a few of them, and
 * writes them all back when the table is extracted. prepareStream seeks to the table offset, reads
 * the fields in one fixed order, skips four reserved shorts and then hands the reader to
 * LazyFontData. For an embedded font, extractData first recomputes anchorCount, count, minX and
 * maxY from the hmtx hints, its short array and the glyph bounds. It then writes every field in
 * the order it was read. Otherwise output is left to the superclass.
 */
package font.table;

import app.arrays.SystemArray;

public class AttachmentTable extends LazyFontData
{
    private short minX;

    private short minY;

    private short maxX;

    private short maxY;

    private short firstIndex;

    private int level;

    private short midX;

    private short midY;

    private short secondIndex;

    private short flags;

    private short count;

    private int anchorCount;

    private float scale;

    AttachmentTable(StateNode parent, long offset, long endOffset, long endDataOffset)
    {
        super(parent, offset, endOffset, endDataOffset);

    }

    AttachmentTable(TableDirectory table, TrueTypeFont record)
    {
        super(table, record);
        this.scale = 1.0f;
    }

    @Override
    final void prepareStream(FontDataReader reader)
    {
        // Keeps only the low 32 bits of the offset, treating it as unsigned.
        reader.seek(this.getOffset() & 0xFFFFFFFFl);
        scale = reader.readFixed();

        firstIndex = reader.readFWord();

        secondIndex = reader.readFWord();

        minY = reader.readFWord();

        anchorCount = reader.readUnsignedShort();

        minX = reader.readFWord();

        maxY = reader.readFWord();

        count = reader.readFWord();

        this.flags = reader.readShort();

        midX = reader.readShort();

        midY = reader.readShort();

        // four reserved values
        reader.readShort();

        reader.readShort();

        reader.readShort();

        reader.readShort();

        // maxX and level come after the reserved block; level is read unsigned, so it ranges from
        // 0 to 65535.
        maxX = reader.readShort();

        level = reader.readUnsignedShort();

        // Called only after every header field is consumed, so the reader is left just past level.
        super.prepareStream(reader);
    }

    public int getAnchorCount()
    {
        return anchorCount;
    }

    public short getFirstIndex()
    {
        return firstIndex;
    }

    public short getSecondIndex()
    {
        return secondIndex;
    }

    /**
     * When embedded, recomputes the summary values from the glyph metrics before writing the table.
     */
    @Override
    final void extractData(byte[][] tableData, long[] magicNumber, long[] offsets)
    {
        if(isEmbedded())
        {
            BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer output = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer();
            // The nested try blocks dispose the writer before the buffer, even when writing fails.
            try
            {
                BinaryWriter writer = new BinaryWriter(output, true);
                try
                {
                    // Reset the derived fields. Running maxima start at 0, and minima start at
                    // Short.MAX_VALUE. That value is a sentinel: the finally block turns it back
                    // into 0 if nothing lowered it.
                    anchorCount = 0;
                    count = 0;
                    minX = Short.MAX_VALUE;
                    maxY = Short.MAX_VALUE;

                    try
                    {
                        // Without horizontal metrics the computation is skipped, so anchorCount
                        // and count stay 0 and the finally block zeroes minX and maxY.
                        if(this.getHeader().getHmtxTable() != null)
                        {
                            if(this.getHeader().getHmtxTable().getHints().size() == 1)
                            {
                                // With a single hint, its position is the anchor count, and the
                                // first short, if there is one, sets minX. For example, position
                                // 1000 and first short 50 give minX 50 and maxY 1000 - 50 = 950.
                                // count stays 0 on this path.
                                anchorCount = this.getHeader().getHmtxTable().getHints().get(0).position;

                                if(this.getHeader().getHmtxTable().getShorts().length > 0)
                                {
                                    if(this.getHeader().getHmtxTable().getShorts()[0] < minX)
                                    {
                                        minX = this.getHeader().getHmtxTable().getShorts()[0];
                                    }
                                    maxY = (short)((anchorCount & 0xFFFF) - minX);
                                }}
                            else
                            {
                                // Visits every glyph index below the unsigned glyph count from
                                // maxp. Indices covered by a hint update all four fields; later
                                // indices only update minX from the short array.
                                for(int ii = 0; ii < (this.getHeader().getMaxpTable().getNumGlyphs() & 0xFFFF); ii++ )
                                {
                                    GlyphSet g = this.getSource().getFontState().glyphAt(ii);
                                    if(ii <= this.getHeader().getHmtxTable().getHints().size() - 1)
                                    {
                                        int maxXX = this.getHeader().getHmtxTable().getHints().get(ii).position;
                                        short minYY = this.getHeader().getHmtxTable().getHints().get(ii).mask;
                                        // Compares positions as unsigned 16-bit values, so the
                                        // largest position wins even above Short.MAX_VALUE.
                                        if((this.getHeader().getHmtxTable().getHints().get(ii).position & 0xFFFF) >(anchorCount & 0xFFFF))
                                        {
                                            anchorCount = maxXX;
                                        }

                                        if(minYY < minX)
                                        {
                                            minX = minYY;
                                        }

                                        // Position minus mask minus glyph width, kept as a
                                        // minimum. For example, position 600, mask 40 and width
                                        // 500 give 60.
                                        double minXX = (maxXX & 0xFFFF) - minYY - (g.getBounds().xMax - g.getBounds().xMin);
                                        if(minXX < maxY)
                                        {
                                            maxY = (short)minXX;
                                        }

                                        // Mask plus glyph width, kept as a maximum; the same glyph
                                        // gives 40 + 500 = 540.
                                        double maxYY = minYY + (g.getBounds().xMax - g.getBounds().xMin);
                                        if(maxYY > count)
                                        {
                                            count = (short)maxYY;
                                        }
                                    }
                                    else
                                    {
                                        // Glyphs past the hint list index the short array from
                                        // zero, and indices beyond its length are ignored.
                                        int pp = ii - this.getHeader().getHmtxTable().getHints().size();
                                        if(pp >= 0 && pp < SystemArray.wrapVector(this.getHeader().getHmtxTable().getShorts()).getTotalLength())
                                        {
                                            if(this.getHeader().getHmtxTable().getShorts()[pp] < minX)
                                            {
                                                minX = this.getHeader().getHmtxTable().getShorts()[pp];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    finally
                    {
                        // Placed in finally so the reset also happens when the computation throws.
                        // A minimum still at the sentinel means no value was seen, and it is
                        // written as 0.
                        if(minX == Short.MAX_VALUE)
                        {
                            minX = 0;
                        }
                        
                        if(maxY == Short.MAX_VALUE)
                        {
                            maxY = 0;
                        }
                    }

                    // Writes in exactly the order prepareStream reads, with the four reserved
                    // shorts as zero, so the written header reads back field for field.
                    writer.writeFixed(scale);
                    writer.writeShortValue(firstIndex);
                    writer.writeShortValue(secondIndex);
                    writer.writeShortValue(minY);
                    writer.writeUInt16(anchorCount);
                    writer.writeShortValue(minX);
                    writer.writeShortValue(maxY);
                    writer.writeShortValue(count);
                    writer.writeShort(this.flags);
                    writer.writeShort(midX);
                    writer.writeShort(midY);
                    writer.writeShort((short)0);
                    writer.writeShort((short)0);
                    writer.writeShort((short)0);
                    writer.writeShort((short)0);
                    writer.writeShort(maxX);
                    writer.writeUInt16Masked(level);

                    // Hands the written buffer and the caller's arrays to
                    // LazyFontData.copyFontData while both writer and buffer are still open.
                    LazyFontData.copyFontData(writer, output, tableData, magicNumber, offsets);
                }
                finally
                {
                    writer.dispose();
                }
            }
            finally
            {
                output.dispose();
            }}
        else
        {
            super.extractData(tableData, magicNumber, offsets);
        }
    }

    /**
     * The value kept here is what extractData writes last, through writeUInt16Masked, for embedded
     * tables.
     */
    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }

}
