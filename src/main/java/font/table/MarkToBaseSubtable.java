/*
 * Reads five 16-bit header fields in a fixed order: the mark coverage offset, the base coverage
 * offset, the mark class count, the mark array offset and the base array offset. It then loads the
 * two coverage tables, the mark array and the base array through Table.load. Loading fails unless
 * the mark array and mark coverage count the same glyphs. The base array is sized by the base
 * glyph count and the mark class count.
 */
package font.table;

import app.collect.Types;
import app.arrays.StringHelper;

/**
 * Mark-to-base attachment subtable of a lookup.
 */
class MarkToBaseSubtable extends FontTableBase
{
    private CoverageTable markCoverage;
    private PairTable markArray;
    private CoverageTable baseCoverage;
    private int markClassCount;
    private BaseArrayTable baseArray;

    MarkToBaseSubtable(long offset, int length)
    {
        super(offset, length);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> loadedTableClass)
    {
        // Position the reader just past the format field
        if(reader.getLength() != Types.asUInt32(Long.valueOf(Types.asUInt32(Long.valueOf(offset), 10) + 2L), 10))
        {
            // Seeks only when the length the reader reports differs from offset + 2.
            reader.seek(Types.asLong(Types.asUInt32(offset, 10) + 2L, 10));
        }
        int markCoverageOffset = reader.readUnsignedShort();
        
        int baseCoverageOffset = reader.readUnsignedShort();

        markClassCount = Types.asInt( reader.readUnsignedShort(), 8);

        int markArrayOffset = Types.asInt( reader.readUnsignedShort(), 8);

        int baseArrayOffset = Types.asInt( reader.readUnsignedShort(), 8);

        // Coverage tables receive the subtable offset and their relative offset separately, while
        // the mark and base arrays receive the sum as one absolute offset.
        markCoverage = Table.load(new CoverageTable(Types.asLong(Long.valueOf(offset), 10), Types.asLong(Integer.valueOf(markCoverageOffset), 8)), reader, CoverageTable.class);

        baseCoverage = Table.load(new CoverageTable(Types.asLong(Long.valueOf(offset), 10), Types.asLong(Integer.valueOf(baseCoverageOffset), 8)), reader, CoverageTable.class);

        markArray = Table.load(new PairTable(Types.asUInt32(Long.valueOf(Types.asLong(Long.valueOf(offset), 10) + markArrayOffset), 11)), reader, PairTable.class);

        // A mismatch aborts parsing with a FontParseException that names both counts and this
        // lookup's name.
        if(markArray.getEntryCount() != markCoverage.getGlyphCount())
        {
            throw new FontParseException(StringHelper.formatMessage("Length in glyphs for MarkCoverage={0}and MarkArray={1} differs but must be the same for {2}",
                    
                Types.asDisplay(Integer.valueOf(markCoverage.getGlyphCount())),
                    
                Types.asDisplay(Integer.valueOf(markArray.getEntryCount())),
                    
                getName()));
        }

        // Loaded last because its dimensions depend on the base coverage glyph count and on
        // markClassCount.
        baseArray = Table.load(new BaseArrayTable(Types.asUInt32(Types.asLong(offset, 10) + baseArrayOffset, 11), baseCoverage.getGlyphCount(), markClassCount), reader, BaseArrayTable.class);
    }



    String getName()
    {
        return "Lookup mark to base";
    }
}
