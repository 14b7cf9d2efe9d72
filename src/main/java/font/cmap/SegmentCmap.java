/*
 * Maps one run of character codes, beginning at startCode, to glyph ids stored one per code.
 * readTable reads the start code and count, limits the count to the ids the remaining bytes can
 * hold, and loads the ids. getGlyphId indexes them by a code's distance from the start, and
 * buildCharMap walks the run through getGlyphId, pairing each nonzero glyph with its width record.
 */
package font.cmap;

import app.net.block.CharRange;
import app.net.block.CmapReader;
import app.net.block.GlyphLookup;
import app.net.block.HorizontalMetricsTable;
import app.net.block.IntShortRecord;
import app.net.block.SubtableBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

/**
 * Cmap subtable holding one contiguous range of character codes.
 */
public class SegmentCmap extends CmapSubtable {
    
    private long startCode;

    private int[] glyphIds;

    /**
     * Used as an unsigned 32-bit count; after readTable it never exceeds the ids the source had
     * left.
     */
    private long glyphCount;

    public SegmentCmap(int platformId, int encodingId, SubtableBase base) {
        super(platformId, encodingId, base);
    }

    /**
     * @see font.cmap.CmapSubtable#buildCharMap(app.net.block.HorizontalMetricsTable)
     */
    @Override
    public GlyphLookup buildCharMap(HorizontalMetricsTable widths) {

        final GlyphLookup map = new GlyphLookup(
                ((CmapReader) this.getEncoding())
                        .hasGlyphSubtable());
        int glyphId;

        // The walk starts from the start code cut to 16 bits.
        int charCode = (char) this.startCode;

        while (true) {
            // character codes end at 16 bits
            if (charCode > Character.MAX_VALUE || charCode > ((this.startCode & 0xffffffffL) + (this.glyphCount & 0xffffffffL) & 0xffffffffL)) {
                return map;
            }

            glyphId = this.getGlyphId((char) charCode);

            if (glyphId != (char) 0) {
                final IntShortRecord advWidRec = widths.getMetric(glyphId).getRecord();
                final CharRange codeRange = new CharRange((char) charCode,
                        glyphId,
                        advWidRec.intValue & 0xffff,
                        advWidRec.shortValue);

                map.addMapping(codeRange);
                if (codeRange.getRangeStart() == 0) {
                    map.setDefaultMapping(codeRange);
                }
            }

            charCode++;
        }
    }

    @Override
	public void readTable(BinaryReader reader) {

        // header fields, not used
        reader.readLong();
        reader.readLong();
        // start code
        this.startCode = reader.readLong();
        // array length
        this.glyphCount = reader.readLong();

        // the table cannot hold more glyph ids than the remaining bytes allow
        final long available = Math.max(0L, (reader.getSource().getLength()
                - reader.getSource().getPosition()) / 2);
        // With 10 bytes left, at most 5 ids are read; a position past the end gives 0.
        if ((this.glyphCount & 0xffffffffL) > available) {
            this.glyphCount = available;
        }

        this.glyphIds = new int[(int) this.glyphCount];

        for (int i = 0; i < (this.glyphCount & 0xffffffffL); i++) {
            this.glyphIds[i] = reader.readUnsignedShort();
        }

        super.readTable(reader);
    }

    /**
     * Returns the glyph id of a character, or 0 if it lies outside the range.
     */
    public int getGlyphId(final char code) {
        final long charCode = code;
        final long start = this.startCode;

        if (charCode >= (start & 0xffffffffL)
                && charCode < ((start & 0xffffffffL) + (this.glyphCount & 0xffffffffL) & 0xffffffffL)) {

            // For start 0x41 and count 26, 'C' (0x43) reads glyphIds[2], masked to 16 bits.
            return this.glyphIds[(int) (charCode - (start & 0xffffffffL))] & 0xffff;
        }

        return 0;
    }
}
