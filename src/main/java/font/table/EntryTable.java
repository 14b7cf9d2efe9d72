/*
 * Reads a subtable body made of a 16-bit coverage offset followed by an integer list. It then
 * loads a CoverageTable through Table.load, built from this table's offset and that coverage
 * offset.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class EntryTable extends FontTableBase {
    private CoverageTable header;
    private GrowableList<Integer> entries = new GrowableList<Integer>();

    EntryTable(long offset, int length) {
        super(offset, length);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> tableType) {
        // the body starts two bytes past the table offset
        if (reader.getLength() != Types.toUInt32(Long.valueOf(Types.toUInt32(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(Types.toInt64(Types.toUInt32(offset, 10) + 2L, 10));
        }
        // This value is read first because it sits at the start of the body; the integer list is
        // read right after it.
        int coverageOffset = Types.toInt32(reader.readUnsignedShort(), 8);
        this.entries = Table.readOffsetList(reader);
        this.header = Table.load(new CoverageTable(Types.toInt64(Long.valueOf(offset), 10), coverageOffset), reader, CoverageTable.class);
    }
}
