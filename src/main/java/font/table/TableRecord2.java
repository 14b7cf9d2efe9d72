/*
 * Reads a subtable that holds two header offsets, nested record lists, a coverage table and a
 * class definition table. readBody positions the reader, reads the two offsets, reads the record
 * lists, then loads the coverage and class tables at those offsets.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

/*
 * Table with coverage, nested record lists and class definitions
 */
public class TableRecord2 extends FontTableBase {

    // Coverage table
    private CoverageTable header;

    // Nested record lists
    private GrowableList<NestedRecordList<PairTableReader>> pairLists;

    // Class definitions table
    private ClassDefTable payload;

    // Reads table body
    @Override
    void readBody(FontDataReader reader, Class<? extends Object> target) {

        // Seek past the table offset if needed
        if (reader.getLength() != Types.parseRadix(Long.valueOf(Types.parseRadix(Long.valueOf(this.offset), 10) + 2L), 10))
            reader.seek(Types.formatRadix(Types.parseRadix(this.offset, 10) + 2L, 10));

        // Collect subtable header
        int coverageOffset = Types.getDouble(reader.readUnsignedShort(), 8);
        // Both header values, this class offset and the coverage offset above, pass through
        // Types.getDouble with 8 before the table loaders use them.
        int classOffset2 = Types.getDouble(reader.readUnsignedShort(), 8);

        // Collect nested record lists
        this.pairLists = NestedRecordList.createList(Types.formatRadix(this.offset, 10), reader, PairTableReader.class, true);

        // Collect coverage table
        this.header = Table.load(new CoverageTable(Types.formatRadix(Long.valueOf(this.offset), 10), coverageOffset), reader, target);

        // Collect class definitions
        this.payload = Table.load(new ClassDefTable(Types.formatRadix(this.offset, 10), classOffset2), reader, target);
    }

    TableRecord2(long origin, int size) {
        super(origin, size);
    }
}
