/*
 * Reads a table body. After the same conditional seek to the position derived from offset plus 2, it
 * reads an unsigned short for the coverage offset and a second one stored in lastValue. A
 * ValueRecord built from lastValue and the reader's length is loaded only when Types.findState
 * reports a nonzero result for that value; otherwise record is null. The CoverageTable is loaded
 * last, after the value record.
 */
package font.table;

import app.collect.Types;

public class BoundedRangeRule extends FontTableBase {
    private CoverageTable cursor;
    private ValueRecord record;
    private int lastValue;

    BoundedRangeRule(long offset, int size) {
        super(offset, size);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> type) {
        if (reader.getLength() != Types.fromRadix(Long.valueOf(Types.fromRadix(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(Types.convert(Types.fromRadix(offset, 10) + 2L, 10));
        }

        int offsetIn = reader.readUnsignedShort();
        int firstOffset = Types.getDouble(offsetIn, 8);

        lastValue = reader.readUnsignedShort();
        // record is null for values that yield zero here, so callers must handle a missing record.
        if (Types.findState(Integer.valueOf(lastValue), 8) != 0) {
            ValueRecord valueRecord = new ValueRecord(lastValue, reader.getLength(),
                    Types.convert(Long.valueOf(offset), 10), false);
            valueRecord = Table.load(valueRecord, reader, ValueRecord.class);
            record = valueRecord;
        } else {
            record = null;
        }

        CoverageTable coverageTable = new CoverageTable(Types.convert(Long.valueOf(offset), 10), firstOffset);
        coverageTable = Table.load(coverageTable, reader, CoverageTable.class);
        cursor = coverageTable;
    }
}
