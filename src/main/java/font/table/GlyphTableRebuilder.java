/*
 * Rebuilds the loca and glyf tables of a MicroType Express font from its compact glyph table
 * (CTF), the instruction code stream and the push data stream, and reports the values that head,
 * maxp and hhea take from the rebuilt glyphs.
 *
 * Stand-in: the compact glyph encoding (point flags and coordinate triplets, the compressed push
 * data with its hop codes, composite records) is format data this code base does not carry, so
 * rebuild reports it missing instead of guessing at it. The fonts that need it are compressed
 * embedded fonts (EOT with MicroType Express); every other font format loads without it.
 */
package font.table;

final class GlyphTableRebuilder
{
    /** The rebuilt tables and the values derived from them. */
    static final class Result
    {
        byte[] locaBytes;
        byte[] glyfBytes;
        boolean longLocFormat;
        short xMin;
        short yMin;
        short xMax;
        short yMax;
        int maxComponentElements;
        int numGlyphs;
        int advanceWidthMax;
        short minLeftSideBearing;
        short minRightSideBearing;
        short xMaxExtent;
    }

    private final byte[] glyphTable;
    private final byte[] codeStream;
    private final byte[] pushStream;

    GlyphTableRebuilder(byte[] glyphTable, byte[] codeStream, byte[] pushStream)
    {
        this.glyphTable = glyphTable;
        this.codeStream = codeStream;
        this.pushStream = pushStream;
    }

    final Result rebuild(int numGlyphs, HorizontalMetricsTable hmtx)
    {
        throw new UnsupportedOperationException(
                "MicroType Express compact glyph table (CTF) decoding is not available");
    }
}
