/*
 * Fills a coverage map from glyph id to coverage index. The constructors register two format
 * handlers with the base class. Format 1 lists glyph ids, and each id's position in the list is
 * its index. Format 2 lists glyph ranges, each with its own starting index.
 */
package font.table;

import app.collect.Types;

/** Coverage table that maps glyph ids to coverage indices, read from a glyph list or from glyph ranges. */
public class CoverageTable extends CmapSubtable {
    CoverageTable(long offset) {
        super(offset, "Coverage");
        registerReaders();
    }

    CoverageTable(long offset, long length) {
        super(offset, length, "Coverage");
        registerReaders();
    }

    /**
     * coverage captures this so the anonymous handlers can write entries into it.
     */
    private void registerReaders() {
        CoverageTable coverage = this;

        setFormat1Handler(new Format1Handler() {
            @Override
            public final void read(FontDataReader reader) {
                int glyphCount = Types.getDouble(reader.readUnsignedShort(), 8);
                // The position in the list is the coverage index, so the third glyph read gets
                // index 2.
                for (int i = 0; i < glyphCount; i++) {
                    int glyphIndex = reader.readUnsignedShort();
                    coverage.putEntry(
                            new IntHolder2(Types.getDouble(glyphIndex, 8)), i);
                }
            }
        });

        setFormat2Handler(new Format2Handler() {
            @Override
            public final void read(FontDataReader reader) {
                int rangeCount = Types.getDouble(reader.readUnsignedShort(), 8);
                for (int i = 0; i < rangeCount; i++) {
                    int startGlyph = Types.getDouble(reader.readUnsignedShort(), 8);
                    int endGlyph = Types.getDouble(reader.readUnsignedShort(), 8);
                    int startCoverage = Types.getDouble(reader.readUnsignedShort(), 8);
                    // Ranges are inclusive: start 10, end 12 and start index 5 map glyphs 10, 11
                    // and 12 to 5, 6 and 7. A range whose end is below its start adds nothing.
                    for (int j = startGlyph; j < endGlyph + 1; j++) {
                        int coverageIndex = startCoverage + j - startGlyph;
                        coverage.putEntry(new IntHolder2(j), coverageIndex);
                    }
                }
            }
        });
    }

    public int getGlyphCount() {
        return entries.size();
    }

    @Override
    protected final String getTableName() {
        return "Coverage";
    }
}
