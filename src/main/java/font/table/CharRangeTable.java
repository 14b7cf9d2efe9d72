package font.table;

import app.collections.generic.GrowableList;

/** Character range table reader
 *
 */
public class CharRangeTable extends GlyphCodec {

    private CharRange[] ranges;

    CharRangeTable(final int platformId, final int encodingId, final CmapTable baseTable) {
        super(platformId, encodingId, baseTable);
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public GrowableList<Long> getOffsets() {
        final GrowableList<Long> table = new GrowableList<>();
        for (int i = 0; i < ranges.length; ++i) {
            final CharRange range = ranges[i];
            long charCode = range.firstChar;
            final long charCode2 = range.lastChar;
            while (charCode <= charCode2) {
                table.add(Long.valueOf(charCode));
                ++charCode;
            }
        }
        return table;
    }

    /** {@inheritDoc}
     *
     */
    @Override
    public int getGlyphIndex(final char charCode) {
        for (int i = 0; i < ranges.length; ++i) {
            if (charCode < (ranges[i].firstChar & 0xffffffffL)) {
                // ranges are ordered, so a code below the current range is not mapped
                if (charCode < (ranges[i].lastChar & 0xffffffffL)) {
                    break;
                }
                continue;
            } else if (charCode <= (ranges[i].lastChar & 0xffffffffL)) {
                return (int) ((ranges[i].startGlyph & 0xffffffffL) + charCode - (ranges[i].firstChar & 0xffffffffL));
            }
        }
        return 0;
    }

    /** {@inheritDoc}
     *
     */
    @Override
    final void readBody(final FontDataReader input) {
        // two 32-bit header fields are skipped, then the group count is read;
        // each group maps the codes firstChar..lastChar to consecutive glyph ids from startGlyph
        input.readUint32();
        input.readUint32();
        final long groupCount = input.readUint32() & 0xffffffffL;
        // each group takes three 32-bit fields, so the count cannot exceed what the data holds
        if (groupCount > input.getLength() / 12L || groupCount > Integer.MAX_VALUE) {
            throw new FontParseException5("incorrect group count for character range table");
        }
        ranges = new CharRange[(int) groupCount];
        for (int i = 0; i < (groupCount & 0xffffffffL); ++i) {
            ranges[i] = new CharRange();
            ranges[i].firstChar = input.readUint32();
            ranges[i].lastChar = input.readUint32();
            ranges[i].startGlyph = input.readUint32();
        }
        super.readBody(input);
    }

    static final class CharRange {

        public long startGlyph;

        public long firstChar;

        public long lastChar;

        private CharRange() {
        }

    }

}
