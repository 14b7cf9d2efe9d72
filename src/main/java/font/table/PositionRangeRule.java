/*
 * Reads a table body in a fixed order. If the reader's length does not equal the position derived
 * from offset plus 2, it seeks there. It then reads an unsigned short, which is turned into the
 * coverage offset, and an offset list. Next it loads a CoverageTable at that offset relative to
 * offset. Finally it loads one OffsetListTable per listed offset, each owned by this table, into entries
 * in list order.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;
import java.util.Iterator;

public class PositionRangeRule extends FontTableBase {
    private CoverageTable cursor;
    private GrowableList<OffsetListTable> entries;

    public PositionRangeRule(long offset, int size) {
        super(offset, size);
    }

    @Override
    public void readBody(FontDataReader reader, Class<? extends Object> type) {
        if (reader.getLength() != Types.fromRadix(Long.valueOf(Types.fromRadix(Long.valueOf(offset), 10) + 2L), 10)) {
            reader.seek(Types.convert(Types.fromRadix(offset, 10) + 2L, 10));
        }

        // Both values are read before any sub-table is loaded, in the order they appear in the
        // reader.
        int offset = Types.getDouble(reader.readUnsignedShort(), 8);
        GrowableList<Integer> offsets = Table.readOffsetList(reader);

        CoverageTable coverageTable = new CoverageTable(Types.convert(Long.valueOf(offset), 10), offset);
        coverageTable = Table.load(coverageTable, reader, CoverageTable.class);

        cursor = coverageTable;

        // entries is created even when the offset list is empty, so after readBody it is never
        // null.
        entries = new GrowableList<>();

        Iterator iterator = offsets.getIterator();
        while (iterator.hasNext()) {
            int valueOffset = (Integer) iterator.next();
            OffsetListTable offsetList = new OffsetListTable(Types.convert(offset, 10), Types.convert(valueOffset, 8), this);
            offsetList = Table.load(offsetList, reader, OffsetListTable.class);
            entries.add(offsetList);
        }
    }
}
