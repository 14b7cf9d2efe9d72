/*
 * Reads a table that starts with a format word, which must be 1, then a count and that many 32-bit
 * offsets. One CoverageTable is loaded per offset and kept in glyphSets in the same order.
 */
package font.table;

import app.arrays.StringHelper;
import app.collect.Types;
import app.collections.generic.GrowableList;

public class MarkGlyphSetsTable extends Table {
    private int count;
    private GrowableList<CoverageTable> glyphSets;

    MarkGlyphSetsTable(long offset, long length) {
        super(offset, length);
        this.glyphSets = new GrowableList<CoverageTable>();
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> tableTag) {
        reader.seek(Types.toInt64(this.offset, 10));
        int format = Types.toInt32(reader.readUnsignedShort(), 8);
        if (format != 1) {
            throw new TableFormatException(StringHelper.formatMessage("Incorrect format idenrifier = {0} for MarkGlyphSets table", Types.box(Integer.valueOf(format))));
        }
        this.count = Types.toInt32(reader.readUnsignedShort(), 8);
        // All offsets are read in one pass before any coverage table is loaded, since each load
        // may move the reader away from the offset array.
        GrowableList<Long> offsets = new GrowableList<Long>();
        int i = 0;
        while (i < this.count) {
            offsets.add3(Types.toUnsignedLong(reader.readUint32(), 10));
            ++i;
        }
        i = 0;
        while (i < this.count) {
            // Each stored offset is relative to this table, so this table's own offset is added.
            CoverageTable item = Table.load(new CoverageTable(Types.toInt64(this.offset, 10) + Types.toInt64(offsets.getAt(i), 12)), reader, CoverageTable.class);
            this.glyphSets.add3(item);
            ++i;
        }
    }
}
